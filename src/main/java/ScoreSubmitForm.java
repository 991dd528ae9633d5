/*
 * Collects the player's name, email and country in a form, submits the score to a web service on a
 * separate thread, and keeps a top-five table in a record store. OK copies the fields into
 * GMIDlet's static player values and, when name and email are non-empty, starts run, which sends
 * one GET request and returns to the main canvas. Cancel returns at once. saveGame merges the
 * static score into the main canvas's high-score arrays and writes everything as one delimited
 * string to record 1. loadGame reads that string back into gameData, or creates the default record
 * first.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreSubmitForm
  extends Form
  implements Runnable, CommandListener
{
  /**
   * Static, so the score that is submitted and saved is the last value stored, whichever form
   * instance is used.
   */
  static int score = 0;
  int bonusA = 0;
  int bonusB = 0;
  private TextField nameField;
  private TextField emailField;
  private TextField countryField;
  private Command okCommand;
  private Command cancelCommand;
  private HttpConnection httpConn;
  private Thread httpPost;
  private static RecordStore recStore;
  /**
   * Holds the delimited save string, in the same layout that saveGame builds and loadGame uses as
   * its default.
   */
  static String gameData = "0%A!B";
  private int responseCode;
  
  public ScoreSubmitForm()
  {
    super("Achkoni qo'shish joyi");
    okCommand = new Command("OK", Command.SCREEN, 1);
    cancelCommand = new Command("Ortga", Command.CANCEL, 1);
    // Each field starts as a single space, so a field left untouched submits " " and passes the
    // non-empty check in commandAction.
    nameField = new TextField("Ism:", " ", 15, TextField.ANY);
    emailField = new TextField("Email:", " ", 30, TextField.ANY);
    countryField = new TextField("Mamlakatingiz nomini yozing:", " ", 
      30, TextField.ANY);

    if (GMIDlet.playerName != null) {
      nameField.setString(GMIDlet.playerName);
    }
    if (GMIDlet.playerEmail != null) {
      emailField.setString(GMIDlet.playerEmail);
    }
    addCommand(okCommand);
    addCommand(cancelCommand);
    append(nameField);
    append(emailField);
    append(countryField);

    setCommandListener(this);
  }
  
  public final void commandAction(Command c, Displayable d)
  {
    if (c == okCommand)
    {
      GMIDlet.playerName = nameField.getString();
      GMIDlet.playerEmail = emailField.getString();
      GMIDlet.playerCountry = countryField.getString();

      // Only empty strings are rejected. Each press appends another line below the fields, so
      // repeated presses keep growing the form.
      if ((!GMIDlet.playerName.equals("")) && (GMIDlet.playerName != null) && (!GMIDlet.playerEmail.equals("")) && (GMIDlet.playerEmail != null))
      {
        append("Ism:" + GMIDlet.playerName + "\nEmail: " + GMIDlet.playerEmail + "\nAchko: " + score + "\n");
        (httpPost = new Thread(this)).start();
      }
      else
      {
        append("Please fill in name and e-mail\n");
      }

    }
    else if (c == cancelCommand)
    {
      GMIDlet.mainCanvas.menuState = 0;
      GMIDlet.display.setCurrent(GMIDlet.mainCanvas);
    }
  }
  
  public final void saveGame()
  {
    System.out.println("saveGame is called...");
   
    int temp_s = 0;
    int temp_s1 = score;
    String temp_n = GMIDlet.playerName;
    int ii = 0;
    // insert the current score into the sorted top-five table
    while (ii < 5)
    {
      if (GMIDlet.mainCanvas.highScores[ii] < temp_s1)
      {
        temp_s = GMIDlet.mainCanvas.highScores[ii];
        GMIDlet.mainCanvas.highScores[ii] = temp_s1;
        temp_s1 = temp_s;

        String temp_nn = GMIDlet.mainCanvas.highScoreNames[ii];
        GMIDlet.mainCanvas.highScoreNames[ii] = temp_n;
        temp_n = temp_nn;
      }
      ii++;
    }
    // Separators go in the order @ / * ~ ^ ( ) ! # % & $ + ? - around the five name and score
    // pairs, then the player's name, email, country and the two bonus values.
    gameData = GMIDlet.mainCanvas.highScoreNames[0] + "@" + GMIDlet.mainCanvas.highScores[0] + "/" + GMIDlet.mainCanvas.highScoreNames[1] + "*" + GMIDlet.mainCanvas.highScores[1] + "~" + GMIDlet.mainCanvas.highScoreNames[2] + "^" + GMIDlet.mainCanvas.highScores[2] + "(" + GMIDlet.mainCanvas.highScoreNames[3] + ")" + GMIDlet.mainCanvas.highScores[3] + "!" + GMIDlet.mainCanvas.highScoreNames[4] + "#" + GMIDlet.mainCanvas.highScores[4] + "%" + GMIDlet.playerName + "&" + GMIDlet.playerEmail + "$" + GMIDlet.playerCountry + "+" + bonusA + "?" + bonusB + "-";

    System.out.println(gameData);
    try
    {
      byte[] tmp_saveData = null;
      try
      {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        // writeUTF stores a two-byte length prefix, so an encoded string over 65535 bytes throws;
        // that failure becomes a RecordStoreException.
        dos.writeUTF(gameData);
        tmp_saveData = bos.toByteArray();
        dos.close();
      }
      catch (IOException ex)
      {
        throw new RecordStoreException();
      }
      recStore = RecordStore.openRecordStore("DDBB", true);
      // Overwrites record 1, which loadGame creates in an empty store; if that record is absent,
      // setRecord throws and this save is dropped.
      recStore.setRecord(1, tmp_saveData, 0, tmp_saveData.length);
      closeStore();
    }
    catch (RecordStoreException e)
    {
      closeStore();
      System.out.println(e);
    }
  }

  static void loadGame()
  {
    System.out.println("getRecord called...");

    try
    {
      recStore = RecordStore.openRecordStore("DDBB", true);

      // A new store gets the default string as its first record, which receives ID 1, the ID that
      // saveGame and the read branch use.
      if (recStore.getNumRecords() == 0)
      {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try
        {
          byte[] saveData = null;
          try
          {

            gameData = "A@0/B*0~C^0(D)0!E#0%&$+0?0-";
            dos.writeUTF(gameData);
            saveData = bos.toByteArray();
            dos.close();
          }
          catch (IOException ex)
          {
            System.out.println(ex);
            throw new RecordStoreException();
          }
          recStore.addRecord(saveData, 0, saveData.length);

        }
        catch (RecordStoreException e1)
        {
          closeStore();
          System.out.println(e1);
        }

      }
      else
      {
        byte[] ret = recStore.getRecord(1);
        if (ret != null) {
          try
          {
            ByteArrayInputStream bis = new ByteArrayInputStream(ret);
            DataInputStream dis = new DataInputStream(bis);
            gameData = dis.readUTF();
            System.out.println("gameData=" + gameData);
            dis.close();
            // An empty stored string is replaced with the default only in memory; the record
            // itself is left as it is.
            if (gameData.equals("")) gameData = "A@0/B*0~C^0(D)0!E#0%&$+0?0-";
          }
          catch (IOException e) {}
        }
      }
    }
    catch (RecordStoreException e)
    {
      System.out.println(e);
    }
    // This close runs on every path; it is harmless after the close in the catch above, because
    // closeStore nulls the reference.
    closeStore();
  }
  
  private static void closeStore()
  {
    if (recStore != null) {
      try
      {
        recStore.closeRecordStore();
      }
      catch (RecordStoreException e) {}
    }
    // Nulling the field turns a second call into a no-op.
    recStore = null;
  }
  
  public final void run()
  {
    // Runs on the thread started by OK, which keeps the network call off the command callback.
    append("Iltimos kutib turing achkongiz qo'shilmoqda...");
    try
    {
        System.out.println("midlet.newlyname="+GMIDlet.playerName);
        System.out.println("midlet.newlycountry="+GMIDlet.playerCountry);
        System.out.println("midlet.newlyemai="+GMIDlet.playerEmail);
      String url = new StringBuffer().append("http://www.scores.example/backend/scoresubmission.asp?game=EnduroChamp&name=").append(GMIDlet.urlEncode(GMIDlet.playerName)).append("&score=").append(score).append("&series=N240_320").append("&email=").append(GMIDlet.urlEncode(GMIDlet.playerEmail)).append("&country=").append(GMIDlet.urlEncode(GMIDlet.playerCountry)).toString();
      System.out.println(url);
      httpConn = (HttpConnection)Connector.open(url);
      // Only the response code is read. Whatever its value, the form is cleared and the main
      // canvas is shown.
      responseCode = httpConn.getResponseCode();
      System.out.println("xxxxxxxxxxxxx:"+responseCode);
      // Items are deleted from the last one down, which removes the text fields and any appended
      // status lines.
      while (size() > 0) {
        delete(size() - 1);
      }
      // With OK removed, this form can no longer start another submission.
      removeCommand(okCommand);
      GMIDlet.mainCanvas.menuState = 0;
      GMIDlet.mainCanvas.setFullScreenMode(true);

      GMIDlet.display.setCurrent(GMIDlet.mainCanvas);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // On failure the form, including its text fields, is emptied and only the error line
      // remains, leaving Cancel as the way back.
      while (size() >= 1) {
        delete(size() - 1);
      }
      append("Hozir ishlamayapti.Iltimos keyinroq urunib ko'ring.\n");
    }
    finally
    {
      if (httpConn != null) {
        try
        {
          httpConn.close();
        }
        catch (IOException e) {}
      }
    }
  }
}
