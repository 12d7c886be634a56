/*
 * A grid of cells, each holding an index into a color ramp, drawn as rectangles, with a wave that
 * spreads outward from one seed cell. init sets the geometry and resets every cell, and setKiten
 * seeds the wave and picks its direction. Each update then moves qualifying cells one step, while
 * getContinue reports whether any cell still moved. start and stop switch updating and painting
 * together.
 */
import java.awt.Color;
import java.awt.Graphics;

public class Board{
	protected	int				suuMasX;
	protected	int				suuMasY;
	protected	int				suuMas;
	protected	int				suuAnm;
	protected	Color			col[];

	protected	int				ctrAnm[][];
	protected	int				masW;
	protected	int				masH;
	protected	int				x0,y0;
	protected	int				width;
	protected	int				height;

	protected	boolean			flgAnm[][];
	protected	boolean			plus;
	protected	int				startIx;
	protected	int				endIx;
	protected	boolean			flgContinue;

	private		boolean			enabled;
	private		boolean			visible;

	public Board(int suuX,int suuY){
		subBoard1(suuX,suuY);
		subBoard2(Color.green,3);
		stop();
	}

	public Board(int suuX,int suuY,Color c,int suu){
		subBoard1(suuX,suuY);
		subBoard2(c,suu);
		stop();
	}

	private void subBoard1(int suuX,int suuY){
		suuMasX	=	suuX;
		suuMasY	=	suuY;
		suuMas	=	suuMasX * suuMasY;
		ctrAnm	=	new int[suuMasY][];				
		flgAnm	=	new boolean[suuMasY][];
		for(int i=0;i<suuMasY;i++){
			ctrAnm[i]=new int[suuMasX];		
			flgAnm[i]=new boolean[suuMasX];
		}
	}

	/**
	 * Builds 2*suu colors: index 0 stays null and is skipped when painting, indices 1..suu step
	 * from c toward white, and the upper half mirrors them. With green and suu 3 the step is 127,
	 * so indices 1 to 5 are 0/255/0, 127/255/127, 254/255/254, 127/255/127 and 0/255/0. suu must
	 * be at least 2, since the steps divide by suu-1.
	 */
	private void subBoard2(Color c,int suu){
		suuAnm	=	suu*2;
		col	=	new Color[suuAnm];
		int red	=	c.getRed();
		int green	=	c.getGreen();
		int blue =	c.getBlue();
		int stepR	=	(255-red)  /(suu-1);
		int stepG	=	(255-green)/(suu-1);
		int stepB	=	(255-blue) /(suu-1);
		for(int i=0;i<suu;i++){
			col[1+i]	=	new Color(red,green,blue);
			col[suuAnm-1-i]=	col[1+i];
			red	+=	stepR;
			green+=	stepG;
			blue	+=	stepB;
		}
		col[0]	=	null;
	}

	public void init(int x,int y,int w,int h){
		x0	=	x;
		y0	=	y;
		width	=	w;
		height=	h;
		// Integer division rounds the cell size down, so leftover pixels at the right and bottom
		// stay unpainted.
		masW	=	width /suuMasX;
		masH	=	height/suuMasY;
		setStart(0);
	}

	public void setStart(int val){
		for(int i=0;i<suuMasY;i++){
			for(int j=0;j<suuMasX;j++){
				ctrAnm[i][j]=	val;
			}
		}
		flgContinue=	true;
	}

	/**
	 * The seed cell moves one step at once, and its new value becomes startIx, the threshold
	 * update uses to decide which cells join the wave.
	 */
	public void setKiten(int x,int y,boolean up){
		plus	=	up;
		if(plus){
			if(ctrAnm[y][x]<suuAnm-1)	ctrAnm[y][x]++;
			endIx	=	suuAnm-1;
		}else{
			if(ctrAnm[y][x]>0)	ctrAnm[y][x]--;
			endIx	=	0;
		}
		startIx	=	ctrAnm[y][x];
	}

	public void start(){
		enabled	=	true;
		visible	=	true;
	}
	public void stop(){
		enabled	=	false;
		visible	=	false;
	}

	public boolean getContinue(){	return flgContinue;	}

	public void paint(Graphics g){
		if(visible){
			for(int i=0;i<suuMasY;i++){
				for(int j=0;j<suuMasX;j++){
					if(col[ctrAnm[i][j]]!=null){
						g.setColor(col[ctrAnm[i][j]]);
						g.fillRect(x0+masW*j,y0+masH*i,masW,masH);
					}
				}
			}
		}
	}

	public void update(){
		if(enabled){
			int i,j;
			for(i=0;i<suuMasY;i++){
				for(j=0;j<suuMasX;j++){
					flgAnm[i][j]=	false;
				}
			}
			// Cleared before the scan and set again by any cell that moves, so it turns false once
			// no cell qualifies.
			flgContinue=	false;
			for(i=0;i<suuMasY;i++){
				for(j=0;j<suuMasX;j++){
					if(plus){
						if(updPlus(j,i)) flgContinue=	true;
					}else{
						if(updMinus(j,i)) flgContinue=	true;
					}
				}
			}
		}
	}

	/**
	 * A cell at or above startIx and below endIx advances, then pulls each orthogonal neighbour
	 * still below startIx up by one; flgAnm stops any cell moving twice in a frame. From an
	 * all-zero grid seeded to 1, the seed goes to 2 and its neighbours to 1, and next frame both
	 * rings shift outward.
	 */
	private boolean updPlus(int x,int y){
		if( ctrAnm[y][x]>=startIx && ctrAnm[y][x]<endIx
				&& !flgAnm[y][x]){
			ctrAnm[y][x]++;
			flgAnm[y][x]=	true;
			if(x>0){ 
				if(ctrAnm[y][x-1]<startIx && !flgAnm[y][x-1]){
					ctrAnm[y][x-1]++;	flgAnm[y][x-1]=true;
				}
			}
			if(x<suuMasX-1){
				if(ctrAnm[y][x+1]<startIx && !flgAnm[y][x+1]){
					ctrAnm[y][x+1]++;	flgAnm[y][x+1]=true;
				}
			}
			if(y>0){
				if(ctrAnm[y-1][x]<startIx && !flgAnm[y-1][x]){
					ctrAnm[y-1][x]++;	flgAnm[y-1][x]=true;
				}
			}
			if(y<suuMasY-1){
				if(ctrAnm[y+1][x]<startIx && !flgAnm[y+1][x]){
					ctrAnm[y+1][x]++;	flgAnm[y+1][x]=true;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Mirror of updPlus: cells at or below startIx step down toward endIx, pulling neighbours
	 * above startIx down one.
	 */
	private boolean updMinus(int x,int y){
		if(	ctrAnm[y][x]<=startIx && ctrAnm[y][x]>endIx
				&& !flgAnm[y][x]){
			ctrAnm[y][x]--;
			flgAnm[y][x]=	true;
			if(x>0){
				if(ctrAnm[y][x-1]>startIx && !flgAnm[y][x-1]){
					ctrAnm[y][x-1]--;	flgAnm[y][x-1]=true;
				}
			}
			if(x<suuMasX-1){
				if(ctrAnm[y][x+1]>startIx && !flgAnm[y][x+1]){
					ctrAnm[y][x+1]--;	flgAnm[y][x+1]=true;
				}
			}
			if(y>0){
				if(ctrAnm[y-1][x]>startIx && !flgAnm[y-1][x]){
					ctrAnm[y-1][x]--;	flgAnm[y-1][x]=true;
				}
			}
			if(y<suuMasY-1){
				if(ctrAnm[y+1][x]>startIx && !flgAnm[y+1][x]){
					ctrAnm[y+1][x]--;	flgAnm[y+1][x]=true;
				}
			}
			return true;
		}
		return false;
	}
}
