// Stand-in for the game's score server (www.scores.example), which cannot be had:
// keeps submitted scores in memory and answers the world list, best first.
// Start: java stubs/ScoreServer.java PORT; the MIDlet reaches it as its HTTP proxy.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer
{
  public static void main(String[] args) throws Exception
  {
    List<Map<String, String>> scores = new ArrayList<>();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
    server.createContext("/", exchange ->
    {
      Map<String, String> query = new HashMap<>();
      String raw = exchange.getRequestURI().getRawQuery();
      for (String pair : (raw == null ? "" : raw).split("&"))
      {
        String[] kv = pair.split("=", 2);
        query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
      }
      StringBuilder body = new StringBuilder();
      synchronized (scores)
      {
        if (exchange.getRequestURI().getPath().endsWith("/scoresubmission.asp"))
        {
          scores.add(query);
          scores.sort((a, b) -> Integer.parseInt(b.get("score")) - Integer.parseInt(a.get("score")));
          body.append("OK");
        }
        else
        {
          for (Map<String, String> s : scores)
          {
            String country = s.getOrDefault("country", "").trim();
            body.append(s.get("name")).append(country.isEmpty() ? "" : "," + country).append('-').append(s.get("score")).append("~~");
          }
          body.append('{').append(scores.size());
        }
      }
      byte[] bytes = body.toString().getBytes("UTF-8");
      exchange.sendResponseHeaders(200, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    server.start();
  }
}
