/*
 * A 40 by 20 floor block that FloorChar.init places at (80,-60). While visible it is filled cyan,
 * centered on its paint position, which update refreshes each frame.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;

public class Ashiba extends FloorChar{
	protected	static final int	NX		= 40;
	protected	static final int	NY		= 20;

	Ashiba(Applet a){
		super(a,NX,NY);
	}

	public void init(){
		super.init(80,-60);
	}

	public void paint(Graphics g){
		if(visible){
			g.setColor(Color.cyan);
			g.fillRect(paintx-(paintnx>>1),painty-(paintny>>1),paintnx,paintny);
		}
	}

	public void update(){
		super.update();
		if(enabled) setPaintPos();
	}
}
