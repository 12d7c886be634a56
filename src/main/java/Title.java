import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.net.URL;
import java.util.Date;

public class Title {
    private static final String strTitle    = "PONTA";
    private static final String strTitle2   = "The quest of";
    private static final String strClick    = "Click to start";
    private static final String strGraphic  = "Character design by ...";
    private static final String STR_COPY    = "Copyright ";
    private static final String STR_HN      = " GAMEWORKS";
    /**
     * Built once in the constructor: YEAR alone, or YEAR and a later current year joined by a
     * hyphen, followed by STR_HN.
     */
    private String strCopyright;
        
    private static final int    YEAR        = 1999;

    private int         mode;
    private static final int    MODE_TITLE     = 0;
    private static final int    MODE_LIST      = 5;
    
    /**
     * Cycles from 0 to MAX_CTRBRINK-1, one step per update call, to time the prompt's blinking.
     */
    private int         ctrBrink;
    private static final int    MAX_CTRBRINK   = 30;
    
    private RittaiMoji  rmTitle     = new RittaiMoji();
    private RittaiMoji  rmTitle2    = new RittaiMoji();
    private Moji        mojiClick   = new Moji();
    private Moji        mojiGraphic = new Moji();

    private Game       main;
    private Botan       btnCopyright;

    private String      strTarget;
    private static final String STR_URL = "http://www.gameworks.example/";

    public Title(Applet _main) {
        this.main = (Game)_main;
        strTarget = _main.getParameter("target");
        if (strTarget == null) {
            strTarget = "_blank";
        }
        int year = getYYYY();
        this.strCopyright = STR_COPY + String.valueOf(YEAR);
        if (year > YEAR) {
            this.strCopyright += "-" + String.valueOf(year);
        }
        this.strCopyright += STR_HN;
        
        int h = Game.mediumFm.getHeight();
        // Centred horizontally, two medium-font line heights above the bottom edge.
        this.btnCopyright   = new Botan(Game.width >>1, Game.height - (h<<1),
            this.strCopyright, Game.mediumFont,
            Game.mediumFm, Game.col_darkGreen, Color.blue, Color.white);
        
        // the link is disabled when the applet is already served from that site
        String url = String.valueOf(_main.getCodeBase());
        // Only the first STR_URL.length() characters of the code base are compared; a shorter code
        // base never matches, leaving the button active.
        if (url.length() >= STR_URL.length()) {
            url = url.substring(0,STR_URL.length());
            if (url.equals(STR_URL)) {
                this.btnCopyright.deactive();
            }
        }

    }

    public void Start() {
        this.mode = MODE_TITLE;
        this.ctrBrink = 0;

        rmTitle.init(strTitle, Color.green, Game.titleFont, Game.titleFm,
            Game.width, Game.height);
        rmTitle2.init(strTitle2, Color.green, Game.bigFont, Game.bigFm,
            Game.width, Game.height, 1, 1);
        mojiClick.init(strClick, Color.red, Game.bigFont, Game.bigFm,
            Game.width, Game.height);
        mojiGraphic.init(strGraphic, Game.col_darkGreen, Game.mediumFont, Game.mediumFm,
            Game.width, Game.height);

        // The title is raised by its own height, the subtitle sits half a big-font line above it,
        // and the credit sits three of its heights above the bottom.
        rmTitle.setY(rmTitle.getY() - rmTitle.getHeight());
        rmTitle2.setY(rmTitle.getY() - (Game.bigFm.getHeight() >> 1));
        mojiGraphic.setY(Game.height - mojiGraphic.getHeight() * 3);

        this.main.playBgm(0);
    }
    
    private int getYYYY() {
        // Date.getYear counts years from 1900, so 1900 is added back.
        return new Date().getYear() + 1900;
    }

    public void Stop() {
    }

    /**
     * In any mode other than the title it restarts the screen and returns false.
     */
    public boolean EndOk() {
        if (mode == MODE_TITLE) {
            Stop();
            return true;
        } else {
            Start();
        }
        return false;
    }

    public boolean Paint(Graphics g, boolean is_flash) {
        switch (mode) {
            case MODE_TITLE:
                rmTitle.paint(g);
                rmTitle2.paint(g);
                if (btnCopyright.isActive()) {
                    g.setColor(Color.blue);
                    g.drawLine(btnCopyright.getLeft(), btnCopyright.getBottom(),
                        btnCopyright.getRight(),btnCopyright.getBottom());
                }
                btnCopyright.paint(g);

                // With MAX_CTRBRINK at 30, the prompt shows for counter values 16 to 29, 14 of
                // every 30 updates, and never while is_flash is set.
                if (!is_flash && ctrBrink > (MAX_CTRBRINK >> 1))
                    mojiClick.paint(g);
                return true;
            case MODE_LIST:
                    return false;
        }
        return true;
    }

    public int update(int mx, int my, boolean onMouse) {
        switch (mode) {
            case MODE_TITLE:
                ctrBrink++;
                ctrBrink %= MAX_CTRBRINK;
                if (btnCopyright.update(mx, my, onMouse)) {
                    try {
                        main.getAppletContext().showDocument(new URL(STR_URL), strTarget);
                    } catch (Exception e) {
                        System.out.println("Title:" + e);
                    }
                    return 1;
                } else if (btnCopyright.isOver()) {
                    return 1;
                }

                break;
            case MODE_LIST:
                break;
        }
                return 0;
       }
}
