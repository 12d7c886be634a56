/*
 * An enemy that bobs up and down while pacing left or right. It turns around on a wall hit, and
 * bounces back without turning when the player reports zizou and overlaps it.
 */
import java.applet.Applet;
import java.awt.Image;


public class Beaver extends IWorldChar{
	protected	static final int	NX							= 16;
	protected	static final int	NY							= 16;
	protected	static final int	SPEED_MAX			= 4;

	private		int		muki;
	private		static final int	MUKI_HIDARI				= 0;
	private		static final int	MUKI_MIGI 				= 1;
	private		int		speedYspeed;
	private		static final int	YSPEED_MAX 				= 2;

	Beaver(Image img[], int imgTable[], int ctrTable[], Applet a){
		super(img,imgTable,ctrTable,NX,NY,a);
	}

	public void init(int x,int y){
		super.init(x,y-NY);
		SetWidthHeight();
		muki=MUKI_HIDARI;
		CounterTable=0;
		speedYspeed=1;
		setPaintPos();
	}

	public void update(){
		super.update();
		if(enabled){
			// From Yspeed 0 the steps give 1, 2, 3; once past 2 the step flips, so it runs back
			// down to -3 and flips again.
			if(Yspeed>YSPEED_MAX || Yspeed<-YSPEED_MAX){
				speedYspeed=-speedYspeed;
			}
			Yspeed+=speedYspeed;

			if(muki==MUKI_HIDARI){
				if(Xspeed>-SPEED_MAX) Xspeed--;
			}else{
				if(Xspeed< SPEED_MAX) Xspeed++;
			}

			if(main.player.zizou() && main.player.atariHantei(this)){
				x-=Xspeed;
				Xspeed=-Xspeed;
			}else{
				shoutotsuCheck();
				// On a wall hit the facing flips, with CounterTable set to 3 when turning right
				// and to 0 when turning left.
				if(flgShoutotsu){
					Xspeed=-Xspeed;
					if(muki==MUKI_HIDARI){
						muki=MUKI_MIGI;
						CounterTable=3;
					}else{
						muki=MUKI_HIDARI;
						CounterTable=0;
					}
				}
			}
			setPaintPos();
		}
	}
}
