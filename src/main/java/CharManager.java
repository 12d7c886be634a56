/*
 * Holds up to 100 characters tagged by kind, where a disabled character counts as free. init
 * reuses the first free one of each requested kind and places it from grid coordinates. paint,
 * update and the hit tests walk every entry in insertion order.
 */
import java.applet.Applet;
import java.awt.Graphics;

public class CharManager{
	protected	static final int MAX_SUUCHAR	=	100;
	protected	Char				chara[]			=	new Char[MAX_SUUCHAR];
	protected	int				charKind[]		=	new int[MAX_SUUCHAR];
	protected	int				suuChar;

	private		Game				main;

	public CharManager(Applet a){
		main	=	(Game)a;
		suuChar	=	0;
	}

	public void init(int kind[],int charX[],int charY[]){
		Char ch;
		for(int i=0;i<kind.length;i++){
			ch	=	getStartItem(kind[i]);
			// When every character of that kind is already enabled, the request is skipped.
			if(ch!=null){
				// Grid cell times Floor.SIZE_MAS, offset by 15 pixels.
				ch.init(charX[i]*Floor.SIZE_MAS+15,charY[i]*Floor.SIZE_MAS+15);
				ch.start();
			}
		}
	}

	public void initTest(int kind){
		Char ch;
		ch	=	getStartItem(kind);
		if(ch!=null){
			ch.init();
			ch.start();
		}
	}


	public void addItem(Char chs[],int kind){
		for(int i=0;i<chs.length;i++){
			addItem(chs[i],kind);
		}
	}

	public void addItem(Char ch,int kind){
		// Beyond 100 entries, further additions are dropped silently.
		if(suuChar<MAX_SUUCHAR){
			chara[suuChar]			=	ch;
			charKind[suuChar]		=	kind;
			suuChar++;
		}
	}

	public void stopItems(){
		for(int i=0;i<suuChar;i++){
			if(chara[i].isEnabled())	chara[i].stop();
		}
	}

	public Char getStartItem(int kind){
		for(int i=0;i<suuChar;i++){
			if( (charKind[i]==kind)
				 &&(!chara[i].isEnabled())	){
				return chara[i];
			}
		}
		return null;
	}


	public void paint(Graphics g){
		for(int i=0;i<suuChar;i++){
			chara[i].paint(g);
		}
	}

	public void update(){
		for(int i=0;i<suuChar;i++){
			chara[i].update();
		}
	}

	public boolean atari(Char ch){
		for(int i=0;i<suuChar;i++){
			if(chara[i].atariHanteiMaru(ch)) return true;
		}
		return false;
	}

	public Char getAtariChar(Char ch){
		for(int i=0;i<suuChar;i++){
			if(chara[i].atariHantei(ch)) return chara[i];
		}
		return null;
	}
}
