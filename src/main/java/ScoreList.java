/*
 * Validates a player's name, sends a score with stage and leaf counts to a server script over
 * HTTP, and turns the outcome into two lines of display text. checkName and AddScore return
 * message numbers: positive ones for the waiting and result states, negative ones for input or
 * transfer errors. getMessage1 and getMessage2 map each number to the first and second text line,
 * and errorTrans picks out the transfer failures. The rank from the server is kept in a field, so
 * getMessage1 for a win must be called after AddScore has stored it.
 */
import java.applet.Applet;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class ScoreList {
    public boolean enabled;
    private static final int    MSGNO_OK        = 1;
    private static final int    MSGNO_WAIT      = 2;
    private static final int    MSGNO_OUT       = 3;
    private static final int    MSGNO_NOTBEST   = 4;
    private static final int    MSGNO_OVER      = -1;
    private static final int    MSGNO_ANY       = -2;
    private static final int    MSGNO_SEND      = -3;
    private static final int    MSGNO_ZERO      = -4;
    private static final int    MSGNO_TIMEOUT   = -5;
    private static final String STR_OK          = "You are the ";
    private static final String STR_OK2         = " prize!";
    private static final String STR_OUT         = "Sorry, You didn't win a prize.";
    private static final String STR_NOTBEST     = "Sorry, It isn't your best score.";
    private static final String STR_CLICK       = "Click to return";

    private static final String STR_WAIT        = "Please wait...";

    private static final String STR_BADNAME1    = "Make it less than ";
    private static final String STR_BADNAME2    = " characters.";
    private static final String STR_BADNAME3    = "The characters which you can input are";
    private static final String STR_BADNAME4    = "a-z or A-Z or 0-9 or blank or hyphen.";
    private static final String STR_BADNAME5    = "Please input your name.";
    private static final String STR_SENDERR1    = "Data transmitting error";
    private static final String STR_SENDERR2    = "Please try it one more time.";
    private static final String STR_SENDERR3    = "It's time out.";

    private static final String CGI_SCORE       = "cgi/addScorePQ.cgi";

    /**
     * Highest rank that still earns a prize; a server rank above it means no prize, and the rank
     * field starts at this value.
     */
    private static final int    SC_SUU          = 300;
    private static final int    NAME_LEN        = 16;


    /**
     * Value of the lang query parameter, indexed by Game.lang: index 0 sends an empty value and
     * index 1 sends "e".
     */
    private String[]            LANG            = { "", "e" };
    private Game       main;

    /**
     * Last rank parsed from a server reply; it is replaced only when the reply parses as an
     * integer.
     */
    protected int               rank            = SC_SUU;

    ScoreList(Applet _main) {
        main = (Game)_main;
    }

    /**
     * Builds an ordinal with a leading space, e.g. 2 gives " 2nd" and 4 gives " 4th"; every place
     * other than 1, 2 or 3 takes "th".
     */
    protected static String GetLankLayout(int place) {
        String ret = " " + place;

        switch (place) {
            case 1:
                ret += "st";
                break;
            case 2:
                ret += "nd";
                break;
            case 3:
                ret += "rd";
                break;
            default:
                ret += "th";
        }
        return ret;
    }

    /**
     * Trims the name, returns MSGNO_OVER if it is longer than NAME_LEN (17 characters, for
     * example) and MSGNO_ZERO if it is empty, then returns MSGNO_ANY at the first disallowed
     * character; a name that passes yields MSGNO_WAIT, the state shown while sending.
     */
    public int checkName(String name) {
        char chr[] = new char[NAME_LEN];

        name = name.trim();

        if (name.length() > NAME_LEN)
            return MSGNO_OVER;
        if (name.length() == 0)
            return MSGNO_ZERO;
        name.getChars(0, name.length(), chr, 0);
        for (int i = 0; i < name.length(); i++) {
            char c = chr[i];
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    || (c >= '0' && c <= '9') || (c == ' ') || (c == '-'))
                ;
            // language 0 also accepts characters outside the Latin-1 range
            else if (main.lang == 0 && (c >= 256))
                ;
            else
                return MSGNO_ANY;
        }
        return MSGNO_WAIT;
    }

    /**
     * Both transfer errors share the retry prompt here, and an unknown number gives an empty
     * string.
     */
    public String getMessage2(int msgno) {
        String ret = "";
        switch (msgno) {
            case MSGNO_OK:
            case MSGNO_OUT:
            case MSGNO_NOTBEST:
                ret = STR_CLICK;
                break;
            case MSGNO_WAIT:
                ret = STR_WAIT;
                break;
            case MSGNO_OVER:
                ret = STR_BADNAME1 + NAME_LEN + STR_BADNAME2;
                break;
            case MSGNO_ANY:
                ret = STR_BADNAME4;
                break;
            case MSGNO_ZERO:
                ret = STR_BADNAME5;
                break;
            case MSGNO_SEND:
                ret = STR_SENDERR2;
                break;
            case MSGNO_TIMEOUT:
                ret = STR_SENDERR2;
                break;
        }
        return ret;
    }

    /**
     * For MSGNO_OK the stored rank is inserted, so rank 3 yields "You are the  3rd prize!" with
     * two spaces, one from each part.
     */
    public String getMessage1(int msgno) {
        String ret = "";
        switch (msgno) {
            case MSGNO_WAIT:
                ret = "";
                break;
            case MSGNO_OK:
                ret = STR_OK + GetLankLayout(rank) + STR_OK2;
                break;
            case MSGNO_NOTBEST:
                ret = STR_NOTBEST;
                break;
            case MSGNO_OUT:
                ret = STR_OUT;
                break;
            case MSGNO_OVER:
                ret = "";
                break;
            case MSGNO_ANY:
                ret = STR_BADNAME3;
                break;
            case MSGNO_ZERO:
                ret = "";
                break;
            case MSGNO_SEND:
                ret = STR_SENDERR1;
                break;
            case MSGNO_TIMEOUT:
                ret = STR_SENDERR3;
                break;
        }
        return ret;
    }

    public String getWaitMsg2() {
        return getMessage2(MSGNO_WAIT);
    }

    public String getWaitMsg1() {
        return getMessage1(MSGNO_WAIT);
    }

    
    /**
     * Encodes one character at a time, so each encoded piece can be swapped before joining, e.g.
     * "a-b c" becomes "a-b+c" since URLEncoder keeps the hyphen and turns the space into a plus.
     */
    public String encode2(String name) {
        String code;
        String ret = "";
        String str = "";

        for (int i = 0; i < name.length(); i++) {
            str = name.substring(i, i + 1);
            code = URLEncoder.encode(str);
            // encoded backslash and question mark are sent as two-byte codes
            if (code.equals("%5C"))
                code = "%81%95";
            if (code.equals("%3F"))
                code = "%81%60";
            
            ret += code;
        }
        return ret;
    }

    
    /**
     * Parses the first reply line as the rank: above SC_SUU means no prize, 0 means not the
     * player's best, -1 means a timeout, and any other value is a win. A malformed URL, a failed
     * connection, an unreadable reply or a non-numeric line each return MSGNO_SEND and leave rank
     * unchanged.
     */
    public int AddScore(int score, String _name, int _stage, int _leaf) {
        main.showStatus("NOW SENDING ...");
        String name;

        // Longer names are cut to their first NAME_LEN characters before they are trimmed and
        // encoded.
        if (_name.length() > NAME_LEN)
            name = _name.substring(0, NAME_LEN);
        else
            name = _name;

        String query = "mode=jani0328&score=" + String.valueOf(score)
                + "&stage=" + String.valueOf(_stage) + "&leaf="
                + String.valueOf(_leaf) + "&lang=" + LANG[main.lang] + "&name="
                + encode2(name.trim());
        URL url = null;

        try {
            // The script path is resolved against the page's document base, so the score goes to
            // the server that served the page.
            url = new URL(main.getDocumentBase(), CGI_SCORE + "?" + query);
        } catch (MalformedURLException e) {
            System.out.println("ScoreList 1: error");
            main.showStatus("ScoreList: error");
            return MSGNO_SEND;
        }

        URLConnection connection = null;

        try {
            connection = url.openConnection();
        } catch (IOException e) {
            System.out.println("ScoreList 2: error");
            main.showStatus("ScoreList: error");
            return MSGNO_SEND;
        }
        connection.setDoInput(true);
        connection.setUseCaches(false);

        try (DataInputStream is = new DataInputStream(new BufferedInputStream(
                    connection.getInputStream()))) {

            // An empty reply makes readLine return null, which Integer.parseInt rejects with
            // NumberFormatException, so it counts as a send error.
            this.rank = Integer.parseInt(is.readLine());
        } catch (IOException | NumberFormatException e) {
            System.out.println("ScoreList 3: error");
            main.showStatus("ScoreList: error");
            return MSGNO_SEND;
        }

        // The sending notice is cleared only after a successful read; the error paths leave their
        // error text in the status line.
        main.showStatus(" ");

        if (rank > SC_SUU)
            return MSGNO_OUT;
        if (rank == 0)
            return MSGNO_NOTBEST;
        if (rank == -1)
            return MSGNO_TIMEOUT;
        return MSGNO_OK;
    }

    /**
     * True only for MSGNO_SEND and MSGNO_TIMEOUT, the two numbers meaning the submission did not
     * complete.
     */
    public boolean errorTrans(int msgno) {
        switch (msgno) {
            case MSGNO_TIMEOUT:
            case MSGNO_SEND:
                return true;
        }
        return false;
    }
}
