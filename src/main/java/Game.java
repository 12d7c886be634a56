/*
 * Runs a whole game as an applet on a single animation thread. init reads the applet parameters,
 * measures fonts to lay out the score line, loads the polygon and stage files and builds the
 * helper objects. run then loads sounds and images, builds the character pools and loops forever:
 * each frame it handles the pause and sound keys, advances a state machine keyed on mode (title,
 * stage start, play, stage end, game over, ending), draws into an offscreen image, copies that to
 * the screen and sleeps for the rest of WAIT_TIME. Mouse and key events only set fields that the
 * loop reads, and keyboard input can be turned into mouse coordinates. Background music works by
 * showing pages in a browser frame named "bgm".
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Polygon;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.Date;

public class Game extends Applet implements Runnable
{
	// bgm用URL
	private static final String[] URL_BGM = {
		"bgmTitle", "bgmStage1", "bgmStage2", "bgmStage3",
		"bgmStage4", "bgmStage5", "silent"
	};
	/**
	 * initBgm fills this array. If building an entry fails, that entry and every later one stay
	 * null, and playBgm and pauseBgm check for null before use.
	 */
	private static URL[] urlBgm = new URL[URL_BGM.length];
	
	Thread animation;
	/**
	 * Non-null once loadImages has run, which makes a second call return at once.
	 */
	MediaTracker mt;            // イメージ読み込みフラッグ
	Graphics offscreen;         // オフスクリーン
	Image offImage;             // バッファイメージ
	public int lang;       				// 言語
	// 各種パラメータ
	int 		score;                  // スコア
	int			hi_score;               // ハイスコア
	int		    left;                   // 残機数
	int		    stage;                  // ステージ数
	int			cntContinue;			// コンティニュー回数
	int			cntLeaf;				// 獲得したはっぱ数
	int			cntLeftLeaf;			// 残りはっぱ数
	// STAGE READY, STAGE CLEARなど文字を表示するためのパラメータ
	int		   ctrStage;                        // 表示時間のカウンタ
	/**
	 * Counted in frames, not milliseconds. At the default WAIT_TIME of 50 ms, 30 frames last about
	 * 1.5 s when frames finish early. Stage clear uses 60 frames, or 90 with a perfect bonus.
	 */
	static final int MAX_CTRSTAGE = 30;     // 文字を表示する時間
	// タイムボーナス関係
	private long  playTime;
	/**
	 * Set per stage as 1000 + 100 * (stage - 1), so stage 3 gives 1200 frames.
	 */
	private long  maxTime;
	private static final int  MAX_TIME   = 1000;
	private static final int  STAGE_TIME = 100;
	private int		bonus;							// タイムボーナス
	private boolean perfect;						// パーフェクトの可否
	private static final int  BONUS_PERFECT = 10000;// パーフェクトボーナス
	/**
	 * Lives at the start of the current stage. endStage compares left with it to decide the
	 * perfect bonus.
	 */
	private int		svLeft;							// 各ステージ開始時のleft
									
	// LEFT, STAGEなど
	int xScore1;
	int xScore2;
	int xScore3;
	int xScore4;
	int yScore;
	int xLeft1;
	int xLeft2;
	int xStage1;
	int xStage2;
	private int xBonus1;
	private int xBonus2;
	private int xHappa1;
	private int xHappa2;
	private int yBonus;	
		
	/**
	 * Only whether the codes are distinct matters. MODE_READY has no case in run or
	 * paintOffscreen, so nothing is updated or drawn until startTitle runs.
	 */
	int		mode = -1;      // ゲームモード
	// ゲームモード(定数)
	static final int MODE_TITLE  		= 0;	// タイトル画面
	static final int MODE_GAME   	    = 5;	// ゲーム中
	static final int MODE_ENDING	    = 9;	// エンディング画面
	static final int MODE_READY  	   = -1;	// 初期化中
	static final int MODE_STAGE_START = 10;	// ステージ開始時
	static final int MODE_STAGE_END   = 11;	// ステージ終了時(ゲームクリア処理)
	static final int MODE_GAMEOVER   = 99;	// ゲームオーバー 
	
	/**
	 * run sets these flags. paint shows loading text until both are true.
	 */
	boolean loadedImage = false;
	boolean loadedSound = false;
	boolean flgLoadError = false;
																
	// フォント																
	static FontMetrics smallFm;  			
	static FontMetrics mediumFm;
	static FontMetrics bigFm;
	static FontMetrics titleFm;
  /**
   * Static fonts shared by all drawing. The matching FontMetrics fields are filled in init.
   */
  static Font smallFont = new Font("Courier", Font.BOLD, 14);
  static Font mediumFont = new Font("Courier", Font.BOLD, 17);
  static Font bigFont = new Font("Courier", Font.BOLD, 20);
  static Font titleFont = new Font("Courier", Font.BOLD, 70);

    
	// 色
	static  Color col_darkGreen;
	static  Color col_lightGreen;
	static  Color col_darkRed;
	static Color col_lightRed;
	static Color col_darkBlue;
	static Color col_blue;
	static Color col_lightBlue;
	static Color colBack = new Color(188, 188, 255);
	
	// グラデ−ション(定形)
	static GradColor gcol_white;
	
	// サウンド関係
 	boolean  soundOn = true;                   // 音をならすかどうか
	/**
	 * Slots follow the order used in loadSound. A slot stays null if its clip failed to load.
	 */
	AudioClip[] se = new AudioClip[4];         // 効果音
	/**
	 * While true, mouse presses are ignored and run skips game updates, but drawing continues.
	 */
	boolean pause = false;							// ポーズをかけるかどうか
	// 文字列をつなげて表示する時ように文字列定数
	// (ここにあるスペースはなるべく削らない方が綺麗になる)
	static final String strScore = "SCORE ";
	static final String strLeft  = "LEFT ";
	static final String strStage = "STAGE ";
	static final String strReady = " READY ";
	static final String strClear = " CLEAR! ";
	static final String strBonus = "TIME BONUS ";
	static final String strPerfect = "PERFECT BONUS ";
	static final String strGameover = " GAME OVER ";
	static final String strHappa = "LEAF ";
	static final String STR_HISCORE = "HI-SCORE ";
	static final String STR_PAUSE = "PAUSE";
	static final String STR_SOUNDON = "Sound:on  ";
	static final String STR_SOUNDOFF = "Sound:off ";
								
	// スタートやボーナスなどを表示する変数
	private RittaiMoji rmMsg = new RittaiMoji();
	private RittaiMoji rmBonus = new RittaiMoji();
	private RittaiMoji rmPerfect = new RittaiMoji();

  // time関係など
	long  WAIT_TIME;     // 停止時間
	/**
	 * A game over with score >= this value starts name entry. The default of 1 means any positive
	 * score qualifies.
	 */
	long  LIMIT_SCORE;	 // 名前を保存するのに必要としたスコア
  
  Title title;
  Ending ending;
	ScoreList sl;
  
  // 自機他を描画にかかわるクラスたち
  Player player;
  Floor floor;
  CharManager cm;
  StageData stageData;
  Polygon polyTest;
  
  ////////////
  // 画像用 //
  ////////////
  // 自機パターンテーブル
  static final int KIND_PLAYER = 0;
  static final int SUU_PLAYER = 1;
  static final int SUU_IMAGE_PLAYER = 12;
  Image[] playerImage = new Image[SUU_IMAGE_PLAYER];
  /**
   * The table and wait arrays are passed unchanged to Player and interpreted there. Their
   * non-negative table entries fall within 0..11, the valid playerImage indices.
   */
  int[] playerTable = {0, 1, 0, 2, -4, 6, 7, 6, 8, -4, 3, 0, -2, 9, 6, -2, 4, 5, 11, 10};
  int[] playerWait = {2, 2, 2, 2, -4, 2, 2, 2, 2, -4, 2, 2, -2, 2, 2, -2, 0, 0, 0, 0};

  // 火パターンテーブル
  static final int KIND_ENEMY1 = 1;
  static final int SUU_ENEMY1 = 8;
  static final int SUU_IMAGE_ENEMY1 = 2;
  Image[] enemy1Image = new Image[SUU_IMAGE_ENEMY1];
  int[] enemy1Table = {0, 1};
  int[] enemy1Wait = {2, 2};  
  /**
   * One fixed pool of 8 is built once in setCharas and registered under KIND_ENEMY1. The other
   * enemy pools follow the same pattern.
   */
  Enemy1[] enemy1 = new Enemy1[SUU_ENEMY1];
  
  // 狐
  static final int KIND_FOX = 2;
  static final int SUU_FOX = 8;
  static final int SUU_IMAGE_FOX = 4;
  Image[] foxImage = new Image[SUU_IMAGE_FOX];
  int[] foxTable = {0, 1, -2, 2, 3, -2};
  int[] foxWait = {2, 2, -2, 2, 2, -2};  
  Fox[] fox = new Fox[SUU_FOX];
  
  // ビーバー
  static final int KIND_BEAVER = 3;
  static final int SUU_BEAVER = 8;
  static final int SUU_IMAGE_BEAVER = 4;
  Image[] beaverImage = new Image[SUU_IMAGE_BEAVER];
  int[] beaverTable = {0, 1, -2, 2, 3, -2};
  int[] beaverWait = {2, 2, -2, 2, 2, -2};  
  Beaver[] beaver = new Beaver[SUU_BEAVER];
  
  // 猿
  static final int KIND_SARU = 4;
  static final int SUU_SARU = 10;
  static final int SUU_IMAGE_SARU = 4;
  Image[] saruImage = new Image[SUU_IMAGE_SARU];
  int[] saruTable = {2, 3, -2, 0, 1, -2};
  int[] saruWait = {2, 2, -2, 2, 2, -2};  
  Saru[] saru = new Saru[SUU_SARU];

  // 果実
  static final int SUU_IMAGE_FRUITS = 4;
  Image[] fruitsImage = new Image[SUU_IMAGE_FRUITS];
  int[] fruitsTable = {0, 1, 2, 3};
  int[] fruitsWait = {4, 4, 4, 4};  
  /**
   * polygon.txt holds this polygon first and polyIshi second, so the read order matters.
   */
  Polygon polyHariyama;
 
  // KIRAKIRA		
  static final int KIND_KIRAKIRA = 5;
  static final int SUU_KIRAKIRA = 10;
  Kirakira[] kirakira = new Kirakira[SUU_KIRAKIRA];

  // MOKUMOKU
  static final int KIND_MOKUMOKU = 6;
  static final int SUU_MOKUMOKU = 8;
  Mokumoku[] mokumoku = new Mokumoku[SUU_MOKUMOKU];
  
  // ISHI
  private Polygon polyIshi;
  public static final int KIND_ISHI = 7;
  private static final int SUU_ISHI = 10;
  private Ishi[] ishi = new Ishi[SUU_ISHI];
  
  // マウス
	static int width;
	static int height;
	/**
	 * Written either by mouse events or, in keyboard mode, by keyToMouse on every frame.
	 */
	private int mouseX;
	private int mouseY;
	/**
	 * flgClick is latched on a press and stays true until the loop consumes it. flgBtnDown only
	 * shows whether the button is held down now.
	 */
	private boolean flgClick = false;
	private boolean flgBtnDown = false;
	private int clickX;
	private int clickY;
	
	// キーボード
	static final int SUU_KEY = 20;
	/**
	 * Key state from the previous frame, so that handleKeyboard acts once when a key is released.
	 */
	boolean svKeyPause;
	boolean svKeySound;
	/**
	 * keyboardEvent fills the slots as follows: 0 E, 1 C, 2 S, 3 P, 4 to 7 arrows, 8 to 11 digits
	 * 8/6/2/4, 12 space, 13 z.
	 */
	boolean[] key = new boolean[SUU_KEY];
	private boolean svSpace;
	/**
	 * When true, keyToMouse overrides the mouse position and click on every frame of play.
	 */
	private boolean useKeyboad = false;
	int svMode = -2;
	
	// bgm
	private int svBgmNo=URL_BGM.length-1;
	/**
	 * True only when the "bgm" parameter is exactly "1". When false, every BGM method returns at
	 * once.
	 */
	private boolean bgmOn;

	/**
	 * アプレットの初期化(AppletViewerから呼ばれた時)
	 */
	public void init() {
		// Order matters here. Fonts are measured before layout positions are computed, and
		// polygons and stages are read before run builds the characters and starts the title.
		mode = MODE_READY;
		
		showStatus("NOW LOADING ...");
		
		mode	  = MODE_READY;
		score     = 0;
		hi_score  = 0;		
		
		// wait状況を取得する
		String	str = getParameter("wait");
		// A missing parameter gives null, and Integer.valueOf throws on null or non-numeric text,
		// so the catch supplies the default. The same pattern is used for "score" and "lang".
		try {
			WAIT_TIME  = Integer.valueOf(str).intValue();
		}catch(Exception e){
			WAIT_TIME = 50;
		}	
		
		// name入力が必要なスコアを取得
		str = getParameter("score");
		try {
			LIMIT_SCORE  = Integer.valueOf(str).intValue();
		}catch(Exception e){
			LIMIT_SCORE = 1;
		}	
	
		// エンディングページ
		str = getParameter("ending");
		// Ending receives this name with ".html" appended.
		String endPage = (str != null) ? str : "PQEkashi";
		
		// 言語の取得(数値)
		str = getParameter("lang");
		try {
			lang = Integer.valueOf(str).intValue();
		}catch(Exception e){
			lang = 0;
		}
		
		// Paramの取得
		str = getParameter("bgm");
		if (str != null && str.equals("1")) {
			bgmOn = true;
		} else {
			bgmOn = false;
		}
		
		// 描画対象の作成
		width    = bounds().width;
		height   = bounds().height;
		offImage = createImage(width, height);
		offscreen = offImage.getGraphics();

		// フォント等の取得
		// (FontMetricsインスタンスメソッドだがoffscreenの情報を使わない)
		smallFm  = getFontMetrics(smallFont);
		mediumFm = getFontMetrics(mediumFont);
		bigFm    = getFontMetrics(bigFont);
		titleFm  = getFontMetrics(titleFont);

		// スコアなどの設定
		xScore1  = 16;
		// The number starts just after the label, for example 16 plus the width of "SCORE " in the
		// small font.
		xScore2  = xScore1 + smallFm.stringWidth(strScore);
		// Half the width, so 400 gives 200. HI-SCORE and LEFT share this x and yScore, but
		// paintOffscreen draws HI-SCORE only on the title and LEFT only in the game modes.
		xScore3  = width >> 1;
		xScore4  = xScore3 + smallFm.stringWidth(STR_HISCORE);
		yScore   = bigFm.getHeight();
		xLeft1   = width>>1;
		xLeft2   = xLeft1 + smallFm.stringWidth(strLeft);
		// Leaves room at the right edge for two big-font digits plus a 16-pixel margin, and places
		// the STAGE label to their left.
		xStage2  = width - bigFm.stringWidth("00") - 16;
		xStage1  = xStage2 - smallFm.stringWidth(strStage);
		xBonus1  = 16;
		xBonus2  = xBonus1 + smallFm.stringWidth(strBonus);
		xHappa2  = width - bigFm.stringWidth("00") - 16;
		xHappa1  = xHappa2 - smallFm.stringWidth(strHappa);
		// The bonus and leaf counters sit one small-font line above the bottom edge.
		yBonus   = height - smallFm.getHeight();
		
		// ゲームに必要な各インスタンスの作成と初期化
		// 色の作成		
		col_darkGreen = new Color(0, 160, 0);
		col_lightGreen     = new Color(192, 255, 192);
		col_darkRed = new Color(192, 0, 0);
		col_lightRed = new Color(255, 192, 192);
		col_darkBlue       = new Color(0, 0, 255);
		col_blue = new Color(96, 96, 255);
		col_lightBlue      = new Color(192, 192, 255);
		
		// 定形グラデーションの作成				
		gcol_white = new GradColor(true, true, true);
		gcol_white.setCols(75, 75);
		
		// 当たり判定などに使うポリゴンを読み込む
		readPolygon();
		// ステージの読み込み
		readStage();
		// アニメーションコントロールクラス
		title = new Title(this);
		// Ending receives the end page name from the "ending" parameter, or the default.
		ending = new Ending(this, endPage+".html");
		
		// スコアリストクラス
		sl = new ScoreList(this);
		
		// フロア
		floor = new Floor(this);
		// キャラクタ管理クラス
		cm = new CharManager(this);
		// BGM用URL作成
		initBgm();

		// Keyboard events reach the applet only while it has focus.
		requestFocus();
	}
	
	// ゲーム中のキャラクタとイメージを作る
	private void setCharas() {
	  // Called once from run, after the images have loaded, so each pool gets complete image
	  // arrays. Each pool is handed to cm under its KIND constant, and Ishi share polyIshi from
	  // readPolygon.
	  player = new Player(playerImage, playerTable, playerWait, this);
	
		for (int i = 0; i < SUU_ENEMY1; i++) {
		  enemy1[i] = new Enemy1(enemy1Image, enemy1Table, enemy1Wait, this);
		}
	 cm.addItem(enemy1, KIND_ENEMY1);

		for (int i = 0; i < SUU_FOX; i++) {
		  fox[i] = new Fox(foxImage, foxTable, foxWait, this);
		}
	 cm.addItem(fox, KIND_FOX);

		for (int i = 0; i < SUU_BEAVER; i++) {
		  beaver[i] = new Beaver(beaverImage, beaverTable, beaverWait, this);
		}
	 cm.addItem(beaver, KIND_BEAVER);

		for (int i = 0; i < SUU_SARU; i++) {
		  saru[i] = new Saru(saruImage, saruTable, saruWait, this);
		}
	 cm.addItem(saru, KIND_SARU);
	 
	for(int i = 0;i < SUU_KIRAKIRA;i++) {
	kirakira[i] = new Kirakira(this, 24, 24);
	}
 cm.addItem(kirakira, KIND_KIRAKIRA);
 
 for(int i = 0;i < SUU_MOKUMOKU;i++) {
    mokumoku[i] = new Mokumoku(this, 24, 24);
	}
	cm.addItem(mokumoku, KIND_MOKUMOKU);

	for (int i = 0; i < SUU_ISHI; i++) {
	  ishi[i] = new Ishi(polyIshi, Color.yellow, this);
	}
	cm.addItem(ishi, KIND_ISHI);
	} 

	// 画像をデバイスと独立したイメージとして生成
	public void loadImages() {
		// Every image uses tracker ID 0, so run's waitForID(0) blocks until all of them finish.
		// Files are numbered from 1; the player uses pon1.gif through pon12.gif.
		if (mt != null) return;
		
		mt = new MediaTracker(this);
		// ぽんの画像
		for (int i = 0; i < SUU_IMAGE_PLAYER; i++) {
			playerImage[i] = getImage(getDocumentBase(), "resource/pon" + (i + 1) + ".gif");
			mt.addImage(playerImage[i], 0);
		}
		// 果実
		for (int i = 0; i < SUU_IMAGE_FRUITS; i++) {
		  fruitsImage[i] = getImage(getDocumentBase(), "resource/happa" + (i + 1) + ".gif");
		  mt.addImage(fruitsImage[i], 0);
		}
		// 火
		for (int i = 0; i < SUU_IMAGE_ENEMY1; i++) {
		  enemy1Image[i] = getImage(getDocumentBase(), "resource/fire" + (i + 1) + ".gif");
		  mt.addImage(enemy1Image[i], 0);
		}
		// 狐
		for (int i = 0; i < SUU_IMAGE_FOX; i++) {
		  foxImage[i] = getImage(getDocumentBase(), "resource/kon" + (i + 1) + ".gif");
		  mt.addImage(foxImage[i], 0);
		}
		// ビーバー
		for (int i = 0; i < SUU_IMAGE_BEAVER; i++) {
		  beaverImage[i] = getImage(getDocumentBase(), "resource/same" + (i + 1) + ".gif");
		  mt.addImage(beaverImage[i], 0);
		}
		// 猿
		for (int i = 0; i < SUU_IMAGE_SARU; i++) {
		  saruImage[i] = getImage(getDocumentBase(), "resource/saru" + (i + 1) + ".gif");
		  mt.addImage(saruImage[i], 0);
		}
	}

	// ステージを読み込む
	public void readStage() {
		InputStream in;
		try {
			// The stage file is resolved against the document base, while polygons use the code
			// base. Exceptions are printed, not rethrown.
			URL url = new URL(getDocumentBase(), "stage1.txt");
			in = url.openStream();
			// ステージデータ読み込み
			stageData = new StageData(in);
			in.close();

		}catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	// 当たり判定などに使うポリゴンを読み込む
	public void readPolygon() {
		InputStream in;
		try {
			// Both polygons come from one stream in a fixed order: polyHariyama first, then
			// polyIshi.
			URL url = new URL(getCodeBase(), "polygon.txt");
			in = url.openStream();
			// ポリゴンデータ読み込み
			polyHariyama = readPolygon(in);
			polyIshi = readPolygon(in);
			in.close();

		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Expects a point count followed by that many x y pairs, with '#' starting a comment to the
	 * end of the line. Numbers are parsed as doubles and truncated, so "3 0 0 10 0 5 8" gives a
	 * triangle.
	 */
	protected static Polygon readPolygon(InputStream in) throws IOException{
		StreamTokenizer st = new StreamTokenizer(in);
		st.commentChar('#');
		st.nextToken();
		int	suuPoint = (int)st.nval;
		// Arrays of the exact size are created, then filled in place through xpoints and ypoints.
		Polygon p = new Polygon(new int[suuPoint], new int[suuPoint], suuPoint);
		for (int i = 0; i < p.npoints; i++) {
			st.nextToken();
			p.xpoints[i] = (int)st.nval;
			st.nextToken();
			p.ypoints[i] = (int)st.nval;
		}
		return p;
	}

	// サウンドを作ってロードする
	public void loadSound() 	{
		// If one clip throws, the rest of the slots stay null. soundPlay and soundStop skip null
		// slots.
		try {
			se[0] = getAudioClip(getDocumentBase(), "resource/happa.au");
			se[1] = getAudioClip(getDocumentBase(), "resource/miss.au");
			se[2] = getAudioClip(getDocumentBase(), "resource/pon.au");
			se[3] = getAudioClip(getDocumentBase(), "resource/hit.au");
		}catch (Exception e)	{
			// 多分サポートされていない場合
			System.out.println("Game: Sound Load Error ");
		}
		// 一度再生してすぐ止め、事前にロードしておく
		for (int i = 0; i < se.length; i++) {
			// Each clip is played and stopped at once so it is loaded ahead of use. soundPlay
			// checks soundOn, so nothing plays while sound is off.
			soundPlay(i);
			soundStop();
		}
	}
	
	// タイトルモード(操作法など表示)に入る
	public void startTitle() {
		// A random stage serves as the title background. Math.random() * n truncated gives an
		// index from 0 to n - 1.
		ending.StopEntry();
		floor.initStageNo();
		int stageNo = (int) (Math.random() * stageData.getSuuStage());
		floor.init(stageData.getStage(stageNo),
		stageData.getFruitsNo(stageNo),
		stageData.getFruits(stageNo),  stageNo);
		//ステージ開始に必要な設定項目
		player.stop();
		cm.stopItems();
		cm.init(stageData.getCharNo(stageNo),
		stageData.getCharX(stageNo),
		stageData.getCharY(stageNo));
		floor.initPaintPos();
		title.Start();
		mode = MODE_TITLE;
		// Clearing keys prevents a space or z still held from play from starting a new game at
		// once.
		initKey();
	}
	
	// ゲームを開始する
	public void startGame() {
		// キーボードを使う場合、フォーカスが必要
		requestFocus();
		// A new game always starts at stage 1 with the leaf and continue counts reset.
		stage=1;
		cntLeaf	= 0;
		cntContinue = 0;
		floor.initStageNo();
		startGameSub();
		
		// パーフェクト判定用に残数を保存
		svLeft = left;
	}
	
	/**
	 * Unlike startGame, stage is kept, so play resumes on the stage where the game ended, with
	 * score and lives reset.
	 */
	public void continueGame(){
		cntContinue++;
		//continueGame()とstartGame()の共通部分
		startGameSub();
		svLeft = left;
	}

	//startGame(),continueGame()の共通部分のサブルーチン
	private void startGameSub(){
		score = 0;
		// left = 2 gives three tries. Each loss decrements it, and the game ends when it drops
		// below 0, so 2 → 1 → 0 → -1 ends on the third loss.
		left = 2;
		pause = false;
		startStage();
		initKey();
	}	

	// 全ステージクリア後、エンディングに入る
	public void endGame() {
		mode = MODE_ENDING;
		stopBgm();
		ending.Start();
		initMouse();
	}
	
	// ステージ開始
	public void startStage() {
		// stage is 1-based and the data index is 0-based. run also calls this after a lost life,
		// so the floor and characters are rebuilt from the stage data.
		int stageNo = stage - 1;
		playTime = 0;
		//ステージが進むごとにタイムボーナスの基準を上げる.
		maxTime = MAX_TIME + STAGE_TIME * stageNo;
		initMouse();
		floor.init(stageData.getStage(stageNo),
		stageData.getFruitsNo(stageNo),
		stageData.getFruits(stageNo), stageNo);
		player.init();
		player.start();
		cm.stopItems();
		cm.init(stageData.getCharNo(stageNo),
		        stageData.getCharX(stageNo),
		        stageData.getCharY(stageNo));
		// This is the only place cntLeftLeaf is assigned, so the on-screen leaf count shows the
		// stage's total at the start.
		cntLeftLeaf = floor.getSuuFruits();
		// STAGE READY表示ようオブジェクト
		rmMsg.init(strReady, Color.red, titleFont, titleFm, width, height);
		// Moves READY up by half a title-font line.
		rmMsg.setY(rmMsg.getY() - (titleFm.getHeight() >> 1));
		ctrStage = MAX_CTRSTAGE;
		mode     = MODE_STAGE_START;
		// The stage number directly selects the tune index in URL_BGM.
		playBgm(stage);
	}
	
	// クリア時のオブジェクト
	public void endStage() {
		// STAGE CLEAR表示
		rmMsg.init(strClear, Color.red, titleFont, titleFm, width,
		                height, 1, 1);
		                
		// CLEAR is raised a full line so the bonus lines drawn below it fit.
		rmMsg.setY(rmMsg.getY() - titleFm.getHeight());
		ctrStage = MAX_CTRSTAGE << 1;
		mode     = MODE_STAGE_END;
		// The time bonus is added first, and the perfect bonus may add 10000 more.
		bonus = getTimeBonus();
		score += bonus;
		// TIME BONUS表示
		rmBonus.init(strBonus + bonus, Color.red, bigFont, bigFm, width, height,
				1, 1);
		// パーフェクトの判定とボーナス
		perfect = (floor.getSuuFruits() == 0 && left == svLeft);
		if (perfect) {
			score += BONUS_PERFECT;
			rmPerfect.init(strPerfect + BONUS_PERFECT, Color.yellow, bigFont, bigFm, width,
			                	height, 1, 1);

			rmPerfect.setY(rmBonus.getY() + bigFm.getHeight());
			// 最後のボーナス表示は待ち時間を長く
			ctrStage += MAX_CTRSTAGE;
		}
		// スコアとステージ状況の保存
		svLeft = left;
		if (score > hi_score) {
			hi_score = score;
		}
	}
	private int getTimeBonus(){
		//タイムボーナスの判定
        	int rtn = ((int)(maxTime - playTime)) * 10;
	  	if((rtn < 0) || (playTime < 0)){
			rtn = 0;
		}
		return rtn;
	}	
	


	// ゲームオーバーになった時
	public void gameOver () {
		// GAME OVER表示
		rmMsg.init(strGameover, Color.blue, titleFont, titleFm, width,
		                height);
		// run counts this down. Once it goes below 0, the game-over mode switches to name entry or
		// returns to the title.
		ctrStage = MAX_CTRSTAGE;
		mode     = MODE_GAMEOVER;
		if (score > hi_score) {
			hi_score = score;
		}	
	}
	
	// マウスが移動した時
	public boolean mouseMove(Event evt, int x, int y) {
		// Returning true tells the AWT 1.0 event model that the event was handled.
		mouseX = x;
		mouseY = y;
		return true;
	}
	// マウスをドラッグした時
	/*	マウス座標は毎フレーム更新されるので、マウス移動中もmouseで
		移動先を拾うようにする。
		フラッグの取り扱いは、マウスを押した時点でflgClickを立て,
		マウスを離した時点でflgBtnDownを降ろす。視覚的には、マウスを
		離して、だけどflgClickは残っている状態が生じ得る。
	*/
	public boolean mouseDrag(Event evt, int x, int y) {
		return mouseMove(evt, x, y);
	}
	// マウスボタンが押された時
	public boolean mouseDown(Event evt, int x, int y) {
		// Presses during pause are dropped, so unpausing never releases a stale click.
		if(pause){
			return false;
		}
		flgClick = true;
		flgBtnDown = true;
		clickX = x;
		clickY = y;
		return true;
	}
	// マウスボタンが離れた時	
	public boolean mouseUp(Event evt, int x, int y){
		if(pause){
			return false;
		}
		flgBtnDown = false;
		return true;
	}
	
	public void initMouse() {
		// Drops any pending click so it cannot carry into the next mode.
		flgClick = false;
		flgBtnDown = false;
	}	
	
	// キーを押した時
	public boolean keyDown(Event evt, int k) {
		// ホームに操作が渡ってしまわないよう処理
		if(mode == MODE_ENDING || mode == MODE_GAMEOVER){
			return	false;
		}
		// evt.keyはRIGHTとか、コードの数値だったりする
		keyboardEvent (evt.key, true);
		return true;
	}
	// キーを押上た時
	public boolean keyUp(Event evt, int k) {
		// ホームに操作が渡ってしまわないよう処理
		if (mode == MODE_ENDING || mode == MODE_GAMEOVER){
			return	false;
		}
		// evt.keyはRIGHTとか、コードの数値だったりする
		keyboardEvent (evt.key, false);
		return true;
	}
	
	// キーボード初期化
	protected void initKey() {
		for (int i = 0; i < SUU_KEY; i++) {
			key[i] = false;
		}
		svKeyPause = false;
		svKeySound = false;
		svSpace = false;
	}
	
	// キーボードイベント(keyDown,keyUpの実態)
	// 上下左右キー,スペース,ポーズ,サウンドを管理.
	protected void keyboardEvent(int k, boolean flg) {
		// Javaアプレットのキーコードは非環境依存
		// なのでEventクラスの定数を使う
		if (k == Event.UP)    key[4] = flg;
		if (k == Event.RIGHT) key[5] = flg;
		if (k == Event.DOWN)  key[6] = flg;
		if (k == Event.LEFT)  key[7] = flg;
		if (k == '8')         key[8] = flg;
		if (k == '6')         key[9] = flg;
		if (k == '2')         key[10] = flg;
		if (k == '4')         key[11] = flg;
		if (k == ' ')         key[12] = flg;
		if (k == 'z')         key[13] = flg;
		if (k == 'E' || k == 'e')         key[0] = flg;
		if (k == 'C' || k == 'c')         key[1] = flg;
		if (k == 'S' || k == 's')         key[2] = flg;
		if (k == 'P' || k == 'p')         key[3] = flg;
	}
	
	// キーイベントでの後処理をする
	// 主にポーズとサウンドの管理をする
	protected void handleKeyboard() {
		// サウンドを鳴らさないかどうか
    	if (!key[2] && svKeySound) {
        	if (soundOn) {
        		soundOn = false;
        		soundStop();
        		pauseBgm();
        	} else {
            	soundOn = true;
            	playBgm(svBgmNo);
            }
        }
		svKeySound = key[2];
		
		// その他
		switch (mode) {
	  	case MODE_GAME:
	  	case MODE_STAGE_START:
	  	case MODE_STAGE_END:
	  	  	// タイトルへ戻る
		  	if (key[0] && pause) {
		  		pause = false;
				// タイトルへ
				startTitle();
				// Returns at once because startTitle has already cleared the key state.
				return;
			}
		  	// ワンキープレスやきりかえ
	  		if (!key[3] && svKeyPause) {
	  	  		if (pause) {
	  	  			pause = false;
	  	  		} else {
	  	  			pause = true;
	  	  		}
	  		}
	  		svKeyPause = key[3];
	  		break;
	  	default:			
			break;
	  	}
	}

	// キー入力をマウス座標とクリックに変換する
	private void keyToMouse() {
		// Turns each axis into an extreme coordinate. Up alone gives y 0, down alone gives height,
		// and neither or both give the middle, so on a 400-pixel width holding LEFT gives mouseX
		// 0.
		if (!useKeyboad) return;
		boolean	upKey = key[4] || key[8];
		boolean	rtKey = key[5] || key[9];
		boolean dnKey = key[6] || key[10];
		boolean	leftKey = key[7] || key[11];
		boolean clickKey = key[12] || key[13];
		
		if (upKey && !dnKey) {
			mouseY = 0;
		} else if (!upKey && dnKey) {
			mouseY = height;
		} else {
			mouseY = height >> 1;
		}

		if (leftKey && !rtKey) {
			mouseX = 0;
		} else if (!leftKey && rtKey) {
			mouseX = width;
		} else {
			mouseX = width >> 1;
		}
		
		// キーボードのスペースとマウスズリックが同じように扱われるように
		if (clickKey && !svSpace) {
			flgClick = true;
		} else {
			flgClick = false;
		}
		svSpace = clickKey;
	}
	
	// スペースキーとマウスクリックイベントを同じように扱うためのもの
	private void spaceOrClick() {
		// If a click is already pending, it returns without updating svSpace.
		if (flgClick) return;
		boolean space = key[12] || key[13];
		if (space && !svSpace) {
			flgClick = true;
		}
		svSpace = space;
	}
		
	/**
	 * メニューとボタン
	 */
	public boolean action(Event evt, Object arg){
		// ホームに操作が渡ってしまわないよう処理
		if (mode != MODE_ENDING && mode != MODE_GAMEOVER){
			return	false;
		}
		return ending.action(evt, arg);
	}
	
	// repaintから呼ばれる
	public void update(Graphics  g)	{
		// Skips the default background clear, because the offscreen image covers the whole area.
		paint(g);
	}
	
	// 画面への描画
	public void paint(Graphics g) 	{
		// 読み込み中の表示
		if (!loadedSound || !loadedImage) {
			g.setColor(Color.black);
			g.drawString("Loading... Sound data", 20, 20);
			if (!loadedSound) {	return;}
			g.drawString("Ok", 20, 40);
			g.drawString("Loading... Image data", 20, 60);
			return;
		}
		if (flgLoadError) {
			g.setColor(Color.black);
			g.drawString("Load Error", 20, 120);
			return;
		}
		g.drawImage(offImage, 0, 0, this);	
	}

	/**
	 * 描画
	 */
	private void paintOffscreen() {
		// Every play mode repaints the background, floor and characters from scratch. The ending
		// draws only itself.
		switch (mode) {
	  	case MODE_TITLE:
	  		offscreen.setColor(colBack);
	  		offscreen.fillRect(0, 0, width, height);
	  		floor.paint(offscreen);
	  		cm.paint(offscreen);
	  		title.Paint(offscreen, false);
	  		
			PaintScore();
 			paintHiScore();
 			offscreen.setColor(Color.red);
  			offscreen.setFont(smallFont);
  			// 音を鳴らすかどうか
  			if (soundOn) {
    			offscreen.drawString(STR_SOUNDON, width - smallFm.stringWidth(STR_SOUNDON),
    			                     height - 4);
  			} else {
    			offscreen.drawString(STR_SOUNDOFF, width - smallFm.stringWidth(STR_SOUNDOFF),
    			                     height - 4);
			}
            break;
	  	case MODE_GAME:
	  		offscreen.setColor(colBack);
	  		offscreen.fillRect(0, 0, width, height);
	  		floor.paint(offscreen);
	  		player.paint(offscreen);
			cm.paint(offscreen);
			PaintScore();
		    paintLeft();
		    if (pause) paintPause();
            break;
	  	case MODE_ENDING:
	  		ending.paint(offscreen);
	   	    break;
	  	case MODE_STAGE_START:
	  		offscreen.setColor(colBack);
	  		offscreen.fillRect(0, 0, width, height);
	  		floor.paint(offscreen);
	  		player.paint(offscreen);
	  		cm.paint(offscreen);
	  		rmMsg.paint(offscreen);
	  		if (pause) paintPause();
			PaintScore();
		    paintLeft();
	   	    break;
	   	case MODE_STAGE_END:
	   	  	offscreen.setColor(colBack);
	  		offscreen.fillRect(0, 0, width, height);
	  		floor.paint(offscreen);
	  		player.paint(offscreen);
			cm.paint(offscreen);
	  		rmMsg.paint(offscreen);
	  		rmBonus.paint(offscreen);
			if (perfect) {
				rmPerfect.paint(offscreen);
			}
	  		if (pause) paintPause();
			PaintScore();
		    paintLeft();
	 	    break;
	   	case MODE_GAMEOVER:
	  		// After the GAME OVER countdown, the Ending screen takes over the drawing.
	  		if (ctrStage < 0){
	  			ending.paint(offscreen);
	  			break;
	  		}
	   	  	offscreen.setColor(colBack);
	  		offscreen.fillRect(0, 0, width, height);
	  		floor.paint(offscreen);
	  		player.paint(offscreen);
			cm.paint(offscreen);
	  		rmMsg.paint(offscreen);
			PaintScore();
		    paintLeft();
		    break;
	   }
	}
	
	// スコアの描画	
	public void PaintScore() {
		offscreen.setColor(col_darkGreen);
		offscreen.setFont(smallFont);
		offscreen.drawString(strScore, xScore1, yScore);
		offscreen.setColor(Color.blue);
		offscreen.setFont(bigFont);
		offscreen.drawString(" " + score, xScore2, yScore);
	}
	
	// ハイスコアの描画
	public void paintHiScore() {
		offscreen.setColor(col_darkGreen);
 		offscreen.setFont(smallFont);
  		offscreen.drawString(STR_HISCORE, xScore3, yScore);
  		offscreen.setColor(Color.blue);
  		offscreen.setFont(bigFont);
  		offscreen.drawString(" " + hi_score, xScore4, yScore);
	}
	
	
	// 残機，ステージ，タイムボーナス，残りはっぱ数の表示
	private void paintLeft() {
		offscreen.setColor(col_darkGreen);
		offscreen.setFont(smallFont);
		offscreen.drawString(strLeft, xLeft1, yScore);
		offscreen.drawString(strStage, xStage1, yScore);
		offscreen.drawString(strBonus, xBonus1, yBonus);
		offscreen.drawString(strHappa, xHappa1, yBonus);
		offscreen.setColor(Color.blue);
		offscreen.setFont(bigFont);
		//playerの残数がマイナスにならないように
		int tmpLeft = left;
		if(tmpLeft < 0){
			tmpLeft = 0;
		}	
		offscreen.drawString(" " + tmpLeft, xLeft2, yScore);
		offscreen.drawString(" " + stage, xStage2, yScore);
		offscreen.drawString(" " + getTimeBonus(), xBonus2, yBonus);
		offscreen.drawString(" " + cntLeftLeaf, xHappa2, yBonus);
	}
		
	// ポーズ表示
	private void paintPause(){
		offscreen.setColor(Color.white);
		offscreen.setFont(titleFont);
  		// Centers the text horizontally. Its baseline is at half the height.
  		offscreen.drawString(STR_PAUSE, (width - titleFm.stringWidth(STR_PAUSE)) / 2, height / 2);
	}
	
	public void repaint() {			  	
		// Draws right away on the calling thread instead of scheduling an update. It skips drawing
		// when the applet is not displayable, has no graphics or has zero size.
		if (!isDisplayable())	return;
		
		Graphics g = getGraphics();		
		if (g == null) return;
		    
		Dimension r = size();		    		    	
		if (r.width != 0	&&  r.height != 0) {
			update(g);
		}
		// Releases the Graphics obtained through getGraphics above.
		g.dispose();
   	}

	public void run() {		// アニメーション処理
		// The first repaint shows the loading text before anything loads.
		repaint(); 	
		// 暫時画像とか追加のものを読み込む
		if (!loadedSound) {
			loadSound();
	   		loadedSound = true;
			repaint();
		}
		if (!loadedImage) {
			loadImages();
			// 読込みが終了するまで待つ
			// Web環境でロードした時にロードが終了するまで継続
			try {
				mt.waitForID(0);
			} catch (InterruptedException e) {
			  System.out.println("Game: Load Image Error ");
			}
			loadedImage = true;
			repaint();
			// Must run before startTitle, which calls player.stop on the player created here.
			setCharas();
		}
		startTitle();
		
	   	while (true)	{
	   		// Wall-clock start of this frame, used to work out the sleep time.
	   		long nextTime = getNowTime();
	   		// 常にpause,サウンドについて監視(keyboardEvent)
	    	handleKeyboard();
	   	    switch (mode) {
			case MODE_TITLE:
				// タイトル画面ならタイトルのアニメーション
				int ctrl = title.update(mouseX, mouseY, flgBtnDown);
				floor.update();
				floor.updatePaintPos();
				// 背景アニメーション
				cm.update();
				// A game starts when Title returns 0 and a click or space/z arrives. The input
				// that started it decides keyboard or mouse mode.
				if (ctrl == 0 &&
				      (flgClick || key[12] || key[13])) {
                    // スペースキーが押された時はキーボードで続行していく
                    if(flgClick){
                    	useKeyboad = false;
                    } else {
                    	useKeyboad = true;
                    }
					startGame();
				}
				flgClick = false;
			    break;
			case MODE_ENDING:
				ending.update();
				if (flgClick) {
					ending.susumu();
					ending.endEntry();
					flgClick = false;	
				}
				break;
			case MODE_GAME:
				// Switches input mode: a mouse click leaves keyboard mode, and space/z enters it.
				// The triggering press is cleared so it does not also count as an action.
				if (flgClick && useKeyboad) {
					useKeyboad = false;
					flgClick = false;
					key[12] = false;
					key[13] = false;
				}
				if ((key[12] || key[13]) && !useKeyboad) {
					useKeyboad = true;
					flgClick = false;
					key[12] = false;
					key[13] = false;
				}
				keyToMouse();
				if (!pause) {
					playTime++;
					// ゲーム中
					floor.update();
					player.update(mouseX, mouseY, flgClick);
					cm.update();
					if (flgClick) {
						flgClick = false;
	  	            }
	  	            // A disabled player costs a life. If left falls below 0 the game ends,
	  	            // otherwise the stage restarts.
	  	            if(player.isEnabled() == false){
						left--;
						if(left < 0){
						  	gameOver();
						}else{
  	            	  		startStage();
  	            		}	
  	            	}				
		        }
			    break;
			    
		    case MODE_STAGE_START:
		    	if (!pause) {
			    	// Space or a click skips READY. ctrStage becomes 0, then the decrement makes
			    	// it -1, so play starts on this same frame.
			    	spaceOrClick();
		    	    if (flgClick) {
			    		ctrStage = 0;
			    		flgClick = false;
		    	    }
		    		ctrStage--;
		    		if (ctrStage < 0) {
			    	    mode = MODE_GAME;
			    	    initMouse();
			    	    // playTime is reset here as well, so the READY countdown never counts
			    	    // against the bonus.
			    	    playTime = 0;
		      		}
		    	}
		    	break;
		    	
		  	case MODE_STAGE_END:
				if (!pause) {
					// The floor and other characters keep animating during the clear screen. The
					// player is drawn but not updated.
					spaceOrClick();
					floor.update();
					cm.update();
					if (flgClick) {
				    	ctrStage = 0;
						flgClick = false;
					}
					ctrStage--;
					if (ctrStage < 0) {
		  			    stage++;
						if (stage <= stageData.getSuuStage()) {
							// 次のステージへ
				  		  	startStage();
				  		  	// Without this break, endGame would run right after the next stage
				  		  	// started.
				  		  	break;
		  			    } 
			    			// ゲームクリア
			    		 endGame();
	   				} 	
				}
				break;	
			case MODE_GAMEOVER:
				// ctrStage stays negative from here on, so every later frame belongs to Ending.
				if (ctrStage < 0) {
					ending.update();
					if (flgClick) {
						// タイトルへ
						ending.endEntry();
						flgClick = false;
					}
					break;
				}
	  		  	if(flgClick){
	  		  		ctrStage=0;
	  		  	}
				ctrStage--;
				if (ctrStage < 0) {
		  		  	// Only scores of at least LIMIT_SCORE lead to name entry. Lower scores return
		  		  	// straight to the title.
		  		  	if (score >= LIMIT_SCORE) {
		  		  	      	ending.StartEntry();
		  		  	}
		  		  	else{
		  		  	      	startTitle();
		  		  			flgClick=false;
		  		  	}
	  		  	}
		  		break;
	  		} // end switch

			// ここまでの描画
			paintOffscreen();
			repaint();
			Thread.currentThread().yield();
			
			// Waitをかける
			nextTime = getNowTime() - nextTime;			
			long ms = WAIT_TIME - nextTime;
			try  {	
				// where the remaining time is 0.
				ms = (ms < 0) ? 0 : ms;
				Thread.sleep(ms);
        	} catch (Exception e) {
				System.out.println("Game: Thread Sleep Error ");
	      	}

	  }   // end while
	} // end of run        
    
	// 現在の時間を得る
	private long getNowTime() {
		return new Date().getTime();
	}
   
public void start() {		// アプレットがロードされた時に呼ばれる
	// Prevents a second animation thread while one is already running.
	if (animation != null) {
		return;
	}
	
   	// アニメーションの開始
	animation = new Thread(this);

	if (animation != null){
		animation.start();
	} 
	else {
		System.out.println("Out of memory error");
   	}
}
    
public void stop(){
	if (animation != null)
	{
		// Clearing the reference lets the next start create a new thread. That thread's run skips
		// loading, because the loaded flags are already true.
		animation.stop();
		animation = null;
	}
}

/**
 * サウンドの再生
 */
public void soundPlay(int i)
{
  // 音がならない設定でなければ鳴らす
  if (soundOn && se[i] != null) {
    // i must be from 0 to 3, within se. Nothing plays while sound is off.
    se[i].play();
  }
}

/**
 * サウンドのストップ
 */
public void soundStop () {
	for (int i = 0; i < se.length; i++) {
  		if (se[i] != null)
  			se[i].stop();
	}
}

/**
 * BGM用URLの作成
 */
public void initBgm() {
	try {
		// Each URL is bgm/<name>.html, resolved against the document base.
		for (int i = 0; i < URL_BGM.length; i++) {
			urlBgm[i] = new URL(getDocumentBase(), "bgm/" + URL_BGM[i] + ".html");
		}
	}catch (Exception e) {
		System.out.println(e.toString());
	}
}

/**
 * bgmを再生
 */
public void playBgm(int bgmNo) {
	if (!bgmOn) return;
		
	// ブラウザの機能で再生させる
	if (soundOn && urlBgm[bgmNo] != null) {
		// The page opens in the browser frame named "bgm", which plays the music.
		getAppletContext().showDocument(urlBgm[bgmNo],"bgm");
	}
	// Saved even while sound is off, so turning sound on later resumes the right tune.
	svBgmNo = bgmNo;
}

/**
 * BGMストップ
 * ここが呼ばれるときは,ホーム画面もしくはエンディング画面なので
 * bgmをストップさせる
 */
public void stopBgm() {
	if (!bgmOn) return;
	pauseBgm();
	// Resetting to the silent entry keeps a sound toggle on the title or ending from replaying
	// stage music.
	svBgmNo = URL_BGM.length-1;
}

/**
 * ポーズ用
 * 無音用のページを表示して止める
 */
public void pauseBgm(){
	if (!bgmOn) return;
	// Shows the silent page without changing svBgmNo, so the tune can be resumed later.
	if (urlBgm[URL_BGM.length-1]!= null) {
		getAppletContext().showDocument(urlBgm[URL_BGM.length-1],"bgm");
	}
}
} // end class Game
