/*
 * Uses the model polygon as a boundary for point and segment tests. makeCheckData precomputes an
 * angle and a turned vector for each edge, and the point tests take a dot product against those
 * vectors. checkMajiwari2 finds the first edge a segment crosses, and calcCrossPos bisects toward
 * the boundary; both leave a point in crossX and crossY for callers to read.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

class CheckPolygon extends PolygonChar{
	protected	double				vx[];
	protected	double				vy[];
	protected	double				angle0[];
	MatrixPolygon					mat			=	new MatrixPolygon();
	private		double				mx,my;
	private		double				prix,priy,prinx,priny;
	private		double				a1,b1;
	private		double				a2,b2;
	protected	double				crossX,crossY;

	public CheckPolygon(Polygon model,Color col,int x,int y){
		super(model,col,x,y);
		makeCheckData();

		checkMajiwari(0, 0, 0, -150,-70);
		checkMajiwari(0, 0, 0, -50,-200);
		checkMajiwari(0, 0, 0, 0,-150);
		checkMajiwari(0, 0, 0, 200,0);
		checkMajiwari(0, 0, 0, 0,200);
		checkMajiwari(0, 0, 0, -200,0);

		checkMajiwari(1, 0, 0, 0,-150);
		checkMajiwari(1, 0, 0, 100,-200);
		checkMajiwari(1, 0, 0, 150,-100);
		checkMajiwari(1, 0, 0, 200,0);
		checkMajiwari(1, 0, 0, 0, 200);
		checkMajiwari(1, 0, 0, -200,0);
		for(double i=-2*Math.PI;i<3*Math.PI;i+=Math.PI/4){
			mat.initMatrix();
			mat.setHenkanAngle(i);
			mat.setHenkanPos(100,100);
			crossX=	mat.henkanX(0,1);
			crossY=	mat.henkanY(0,1);
		}
	}

	public void paint(Graphics g){
		super.paint(g);
		if(visible){
			g.setColor(Color.green);
			g.drawPolygon(model);
			for(int i=0;i<model.npoints;i++){
			}
		}
	}


	/**
	 * Edge i runs from vertex i-1 to vertex i, with edge 0 starting from the last vertex. angle0
	 * passes dx before dy to atan2, and the stored vector is the edge vector put through a matrix
	 * turned by PI/2.
	 */
	protected void makeCheckData(){
		vx=	new double[model.npoints];
		vy=	new double[model.npoints];
		angle0=	new double[model.npoints];
		for(int i=0;i<model.npoints;i++){
			double x0,x1,y0,y1;
			if(i==0){
				x0=	model.xpoints[model.npoints-1];
				y0=	model.ypoints[model.npoints-1];
			}else{
				x0=	model.xpoints[i -1];
				y0=	model.ypoints[i -1];
			}
			x1=	model.xpoints[i];
			y1=	model.ypoints[i];
			angle0[i]=	Math.atan2(x1-x0,y1-y0);
			mat.initMatrix();
			mat.setHenkanAngle(Math.PI/2);
			vx[i]=	mat.henkanX(x1-x0,y1-y0);
			vy[i]=	mat.henkanY(x1-x0,y1-y0);
		}
	}


	public boolean checkDatsurin(int x,int y){
		for(int i=0;i<model.npoints;i++){
			if (getDotseki(i,x,y)>0) return true;
		}
		return false;
	}
	public boolean checkDatsurin(double x,double y){
		for(int i=0;i<model.npoints;i++){
			if(getDotseki(i,x,y)>0) return true;
		}
		return false;
	}
	public int getDatsurinNo(double x, double y){
		for(int i=0;i<model.npoints;i++){
			if(getDotseki(i,x,y)>0) return i;
		}
		return -1;
	}
	/**
	 * Dot product of edge i's turned vector with the vector from the point to vertex i. A positive
	 * value for any edge is what the checkDatsurin methods and getDatsurinNo count as out.
	 */
	protected double getDotseki(int i,double x,double y){
		return vx[i]*(model.xpoints[i]-x)+vy[i]*(model.ypoints[i]-y);
	}


	public boolean checkMajiwari(double startX,double startY,double endX,double endY){
		for(int i=0;i<model.npoints;i++){
			if(getDotseki(i,endX,endY)>0){
				if ( checkMajiwari(i,startX,startY,endX,endY))	return true;
			}
		}
		return false;
	}
	/**
	 * Seen from the start point, compares the segment's direction with the directions to the
	 * edge's two ends. When those straddle the atan2 jump between -PI and PI, they are shifted
	 * down by 2PI so the range stays continuous.
	 */
	protected boolean checkMajiwari(int index,double startX,double startY,double endX,double endY){
		double angle1,angle2,angle3;
		if(index>0){
			angle1=	Math.atan2(model.xpoints[index-1]-startX,model.ypoints[index-1]-startY);
		}else{
			angle1=	Math.atan2(model.xpoints[model.npoints-1]-startX,model.ypoints[model.npoints-1]-startY);
		}
		angle2=	Math.atan2(endX-startX,endY-startY);
		angle3=	Math.atan2(model.xpoints[index]-startX,model.ypoints[index]-startY);
		if(angle1<0 && angle3>0){
			angle3-=2*Math.PI;
			if(angle2>0) angle2-=2*Math.PI;
		}
		if(angle2<=angle1 && angle2>=angle3)	return true;
		else							return false;
	}

	/**
	 * Stores the segment's offset, bounding box and both line forms, y=a1*x+b1 and x=a2*y+b2, in
	 * fields the index overload reads. That overload is therefore only meaningful after this call.
	 * Returns the first crossed edge, or -1.
	 */
	public int checkMajiwari2(double startX,double startY,double endX,double endY){
		mx=	endX-startX;
		my=	endY-startY;
		if(mx>=0){
			prix=	startX;
			prinx=mx;
		}else{
			prix=	endX;
			prinx=-mx;
		}
		if(my>=0){
			priy=	startY;
			priny=my;
		}else{
			priy=	endY;
			priny=-my;
		}
		if(mx!=0)	{ a1=my/mx; b1=startY-a1*startX;	}
		if(my!=0) { a2=mx/my; b2=startX-a2*startY; }
		for(int indexKabe=0;indexKabe<model.npoints;indexKabe++){
			if(checkMajiwari2(indexKabe,startX,startY,endX,endY)){
				return indexKabe;
			}
		}
		return -1;
	}
	protected boolean checkMajiwari2(int index,double startX,double startY,double endX,double endY){
		int kabex0, kabey0;
		if(index>0){
			kabex0=	model.xpoints[index-1];
			kabey0=	model.ypoints[index-1];
		}else{
			kabex0=	model.xpoints[model.npoints-1];
			kabey0=	model.ypoints[model.npoints-1];
		}
		int kabex1=	model.xpoints[index];
		int kabey1=	model.ypoints[index];

		int kabenx=	kabex1-kabex0;
		int kabeny=	kabey1-kabey0;

		if((mx==0 && kabenx==0) || (my==0 && kabeny==0)){
			return false;
		}

		int krix,kriy,krinx,kriny;
		if(kabenx>=0){
			krix=	kabex0;
			krinx=	kabenx;
		}else{
			krix=	kabex1;
			krinx=	-kabenx;
		}
		if(kabeny>=0){
			kriy=	kabey0;
			kriny=	kabeny;
		}else{
			kriy=	kabey1;
			kriny=	-kabeny;
		}

		// The bounding boxes must overlap: a segment box from x 10, width 20, and an edge box from
		// x 25, width 15, pass, since 10 lies between 25-20 and 40.
		if(prix< krix-prinx || prix> krix+krinx
			|| priy< kriy-priny || priy> kriy+kriny){
			return false;
		}

		// flgCy: cy has already been found from the line equations
		boolean flgCy=	false;
		double cx=	0; double cy=	0;

		// A vertical segment or edge fixes cx directly. Otherwise the two lines meet where their y
		// values agree, and equal slopes are logged and rejected.
		if(mx==0){
			cx=	startX;
		}else if(kabenx==0){
			cx=	kabex0;
		}else if(a1!=(double)kabeny/kabenx){
			cx=	(kabey0-kabex0*(double)kabeny/kabenx-b1)/(a1-(double)kabeny/kabenx);
			cy=	a1*cx+b1;
			flgCy	=	true;
		}else{
			System.out.println("checkMajiwari2:"+a1+" "+((double)kabeny/kabenx));
			return false;
		}

		if(!flgCy){
			if(my==0){
				cy=	startY;
			}else if(kabeny==0){
				cy=	kabey0;
			}else if(a2!=(double)kabenx/kabeny){
				cy=	(kabex0-(double)kabey0*kabenx/kabeny-b2)/(a2-(double)kabenx/kabeny);
			}else{
				System.out.println("checkMajiwari2:"+a2+" "+((double)kabenx/kabeny));
				return false;
			}
		}

		// The crossing must lie within the segment's span on some axis it moves along, and
		// likewise within the edge's.
		if( !( (mx>0&&cx>=startX&&cx<=endX)
			 ||(mx<0&&cx>=endX&&cx<=startX)
			 ||(my>0&&cy>=startY&&cy<=endY)
			 ||(my<0&&cy>=endY&&cy<=startY) )
			){
			return false;
		}
		if( !( (kabenx>0&&cx>=kabex0&&cx<=kabex1)
			 ||(kabenx<0&&cx>=kabex1&&cx<=kabex0)
			 ||(kabeny>0&&cy>=kabey0&&cy<=kabey1)
			 ||(kabeny<0&&cy>=kabey1&&cy<=kabey0) )
			){
			return false;
		}

		mat.initMatrix();
		mat.setHenkanAngle(Math.atan2(-mx,-my));
		mat.setHenkanPos(cx,cy);
		crossX=	mat.henkanX(0,-1);
		crossY=	mat.henkanY(0,1);
		return true;
	}



	public double getAngleFromVector(int index,double vx0,double vy0){
		return getAngleFromVector(index,Math.atan2(vx0,vy0));
	}

	/**
	 * When both angles come from atan2, the difference stays within -2PI to 2PI, so only an exact
	 * ±2PI is reduced, to zero.
	 */
	public double getAngleFromVector(int index,double angle){
		double a0=	getAngle(index)-angle;
		if(a0>=2*Math.PI || a0<=-2*Math.PI){
			a0=	a0%(2*Math.PI);
		}
		return a0;
	}

	public double getAngle(int j){
		return angle0[j];
	}

	/**
	 * Keeps start inside and end outside, halving the gap and recording the edge of each outside
	 * midpoint until both offsets are within one unit. crossX and crossY get the last inside
	 * point, and -1 means no midpoint was out. If points with x above 5 are out, (0,0) to (8,0)
	 * passes midpoints 4, 6 and 5 and ends at (5,0).
	 */
	protected int calcCrossPos(double startX,double startY,double endX,double endY){
		double x0=	startX;
		double y0=	startY;
		double x1=	endX;
		double y1=	endY;
		double nx=	x1-x0;
		double ny=	y1-y0;
		int index=	-1;
		// halve the segment until it is within one unit of the wall
		while(nx<-1 || nx>1 || ny<-1 || ny>1){
			double cx=	nx/2+x0;
			double cy=	ny/2+y0;
			int datsurinNo=	getDatsurinNo(cx,cy);
			if(datsurinNo>-1){
				index=	datsurinNo;
				x1=	cx;
				y1=	cy;
			}else{
				x0=	cx;
				y0=	cy;
			}
			nx=	x1-x0;
			ny=	y1-y0;
		}
		crossX=	x0;
		crossY=	y0;
		return index;
	}

}
