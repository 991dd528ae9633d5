/**
 * Holds the program's user-facing text as public static fields that the canvases and forms read
 * directly. These are menu and sub-menu labels, soft-key captions, screen titles, and the line
 * arrays for the help, about and world-score screens. The soft-key captions name their key in
 * parentheses, such as * or #. Because the arrays and fields are public and non-final, any code
 * can replace an entry at run time.
 */
public final class UiStrings
{
  public static String[] menuItems = { "Boshlash", "Yordam", 
    "Ovoz bor", 
    "Achkolar", "Dunyo achkosi", "O'yin haqida", 
    "Chiqish"
     };
  
  public static String[] subMenuItems = { "Davomidan", 
    "Yangi o'yin", 
    "Bosh menyu", 
    "Chiqish"
  };
  
  /**
   * HighScoreCanvas draws this caption anchored to its lower-right corner.
   */
  public static String backText = "Orqa(#)";
  public static String continueText = "Davom etish(*)";
  public static String addText = "Qo'shish(#)";
  public static String menuText = "Menyu(*)";
  public static String yesText = "HA(*)";
  public static String noText = "YO'Q(#)";
  public static String[] helpLines = { "Bu o'yinni o'ynash uchun", "quyidagi tugmalar kerak.", "<2> tugmasi gaz,", 
    "<1> tugmasi chapga,", "<3> tugmasi o'ngga", "harakatlantiradi.", "Har bir poygani 3 aylana", 
    "o'ynaysiz.Sizga omad va", "zafarlar tilaymiz.", "Marhamat o'zingiz o'ynab", 
    "ko'ring va albatta yuting." };

  public static String[] aboutLines = { "Bu o'yinni versiyasi 1.0.5", "By Example Studio", 
    "www.gamesite.example", "sayti SOF O'ZBEKCHA,O'ZGACHA", "SAYT!", "", "", "" };

  public static String[] worldLines = { "Bu yerda siz DUNYO", "ACHKOSI ni bilib,", "olishingiz mumkin.", 
    ""};

  public static String[] worldOnlineLines = { "Bu yerda siz hozirgi", 
    "natijangizni DUNYO ACHKOSI ga", "onlayn holatda qo'shishingiz", "mumkin.", "", 
    "" };
  public static String scoresTitle = "ACHKOLAR";
  public static String raceTimeLabel = "POYGA VAQTI:";
  public static String scoreLabel = "ACHKO:";
  public static String chooseRouteText = "Quyidagi yo'llardan tanlang?";
}
