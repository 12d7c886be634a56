/*
 * An enemy that moves diagonally at a fixed speed and bounces. It bounces off the player when
 * player.zizou() and atariHantei both hold, and off obstacles after shoutotsuCheck sets
 * flgShoutotsu.
 */
import java.applet.Applet;
import java.awt.Image;

public class Enemy1 extends IWorldChar
{
	protected static final int NX = 16;
	protected static final int NY = 16;
	protected static final int SPEED_MAX = 8;

	Enemy1(Image[] img, int[] table, int[] wait, Applet aplt)
	{
		super(img, table, wait, NX, NY, aplt);
	}

	public void init()
	{
		// Starting at (-20, -20) places it off screen.
		init(-20, -20);		// off screen
	}

	public void init(int xx, int yy)
	{
		super.init(xx, yy);

		SetWidthHeight();

		// Speed
		angle = Math.PI / 4;
		speed = SPEED_MAX;
		setXYSpeedByAngle();

		setPaintPos();
	}

	public void update()
	{
		super.update();

		if(enabled)
		{
			if(main.player.zizou() && main.player.atariHantei(this))
			{	// bounce back off the player
				// Stepping back one move before reversing keeps the enemy from being left inside
				// the player.
				x -= Xspeed;
				y -= Yspeed;
				Yspeed = -Yspeed;
				Xspeed = -Xspeed;
			}
			else
			{
				shoutotsuCheck();

				if(flgShoutotsu)
				{	// collision: reverse the speed on the touching side
					// Sides 1 and 3 flip the horizontal speed and sides 0 and 2 the vertical; a
					// collision with none of them flagged reverses both.
					if(chakuchiCheck(1) || chakuchiCheck(3))
					{
						Xspeed = -Xspeed;
					}
					if(chakuchiCheck(0) || chakuchiCheck(2))
					{
						Yspeed = -Yspeed;
					}
					// no side touching: reverse both directions
					if(!chakuchiCheck(1) && !chakuchiCheck(3) &&
						!chakuchiCheck(0) && !chakuchiCheck(2))
					{
						Yspeed = -Yspeed;
						Xspeed = -Xspeed;
					}
				}
			}

			setPaintPos();
		}
	}
}
