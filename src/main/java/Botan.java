/*
 * A text button centered on a given point, with a frame 10% larger than its text. Each frame,
 * update is fed the mouse state and sets a mode, and paint draws according to that mode.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;


public class Botan{
	private		int			x;
	private		int			y;
	private		int			width;
	private		int			height;

	private		Color			colBack;
	private		Color			colMoji;
	private		Color			colWaku;

	private		Font			font;
	private		FontMetrics	fm;

	private		String		str;
	private		boolean		enabled;
	private		int			mojiX;
	private		int			mojiY;

	private		int			mode;
	private		static	final int			SUU_MODE			= 4;
	private		static	final int			MODE_NORMAL		= 0;
	private		static	final int			MODE_OVER		= 1;
	private		static	final int			MODE_PUSH		= 2;
	private		static	final int			MODE_DEACTIVE	= 3;

	public Botan(int x0,int y0,String s,Font f,FontMetrics fm0,Color c0,Color c1,Color c2){
		str						=	s;
		font						=	f;
		fm							=	fm0;
		colBack					=	c0;
		colMoji					=	c1;
		colWaku					=	c2;
		enabled					=	true;

		int mojiWdt=	fm.stringWidth(str);
		int mojiHgt=	fm.getHeight();
		// For 100 by 20 text at (200,100), the text starts at x 150 with baseline 106, and the
		// frame is 110 by 22 from (145,89).
		mojiX		=	x0-mojiWdt/2;
		mojiY		=	y0+mojiHgt/3;
		width		=	(int)(mojiWdt*1.1);
		height	=	(int)(mojiHgt*1.1);
		x			=	x0-width/2;
		y			=	y0-height/2;
	}

	public void init(){
	}

	/**
	 * Fires only on a release inside the frame right after a press inside. Leaving the frame
	 * resets the mode to normal, so pressing, dragging out and releasing fires nothing. A disabled
	 * button returns false and keeps its mode.
	 */
	public boolean update(int mouseX,int mouseY,boolean onMouse){
		boolean fireButton=	false;

		if(!enabled)	return fireButton;

		if(	(mouseX>=x && mouseX< (x+width))
			 &&(mouseY>=y && mouseY<(y+height))){
			if (onMouse){
				mode	=	MODE_PUSH;
			} else{
				if(mode==MODE_PUSH){
					fireButton=	true;
				}
				mode	=	MODE_OVER;
			}
		} else{
			mode	=	MODE_NORMAL;
		}
		return fireButton;
	}

	public void paint(Graphics g){
		switch (mode){
		case MODE_NORMAL:
			g.setColor(colMoji);
			g.setFont(font);
			g.drawString(str,mojiX,mojiY);
			break;
		case MODE_OVER:
			g.setColor(colWaku);
			g.draw3DRect(x,y,width,height,true);
			g.setColor(colMoji);
			g.setFont(font);
			g.drawString(str,mojiX,mojiY);
			break;
		case MODE_PUSH:
			g.setColor(colWaku);
			g.draw3DRect(x,y,width,height,false);
			g.setColor(colMoji);
			g.setFont(font);
			// Pressed text is drawn two pixels lower.
			g.drawString(str,mojiX,mojiY+2);
			break;
		case MODE_DEACTIVE:
			g.setColor(colBack);
			g.setFont(font);
			g.drawString(str,mojiX,mojiY);
		}
	}

	public boolean isActive(){		return enabled;	}

	public void active(){
		enabled=	true;
		mode=	MODE_NORMAL;
	}
	/**
	 * The text is then shown in the back color, and update leaves the mode untouched until active
	 * is called.
	 */
	public void deactive(){
		enabled=	false;
		mode=	MODE_DEACTIVE;
	}

	public boolean	isOver(){
		return ( mode==MODE_OVER||mode==MODE_PUSH );
	}

	public int getLeft()		{	return x;					}
	public int getRight()	{	return x+width;			}
	public int getTop()		{	return y;					}
	public int getBottom()	{	return y+height;			}
}
