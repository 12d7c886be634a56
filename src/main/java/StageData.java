/*
 * Parses level data from a stream of numbers into per-stage arrays and hands them out by stage
 * index. The stream starts with the stage count. Each stage then gives a polygon count followed by
 * that many polygons read by Game.readPolygon, then a fruit count followed by five numbers per
 * fruit (number, then two corner points), then a character count followed by three numbers per
 * character (number, x, y). Text from '#' to the end of a line is skipped.
 */
import java.awt.Polygon;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;

class StageData {
    protected int       suuStage;
    protected Polygon[][]   stageData;
    /**
     * fruitsNo and fruits are parallel by index, as are charNo, charX and charY.
     */
    protected int[][]fruitsNo;
    protected Rect2d[][]fruits;
    protected int[][]charNo;
    protected int[][]charX;
    protected int[][]charY;
    

    
    public StageData(InputStream fp) throws IOException
    {
        StreamTokenizer st = new StreamTokenizer(fp);
        
        st.commentChar('#');
        
        st.nextToken();
        
        // Each number is cast from the tokenizer's double, so a fractional value is truncated
        // toward zero.
        suuStage = (int)st.nval;
        stageData = new Polygon[suuStage][];
        fruitsNo = new int[suuStage][];
        fruits = new Rect2d[suuStage][];
        charNo = new int[suuStage][];
        charX = new int[suuStage][];
        charY = new int[suuStage][];
        
        
        for(int i=0;i<suuStage;i++){
            st.nextToken();
            int Nsuu = (int)st.nval;
            stageData[i] = new Polygon[Nsuu];
            
            for(int j=0;j<Nsuu;j++){
                // Polygons are read straight from the underlying stream, in between the tokens
                // taken by the tokenizer.
                stageData[i][j] = Game.readPolygon(fp);
            }
            
            st.nextToken();
            Nsuu = (int)st.nval;
            fruitsNo[i] = new int[Nsuu];
            fruits[i] = new Rect2d[Nsuu];
            
            for(int j=0;j<Nsuu;j++){
                st.nextToken();
                fruitsNo[i][j] = (int)st.nval;
                st.nextToken();
                int xx1 = (int)st.nval;
                st.nextToken();
                int yy1 = (int)st.nval;
                st.nextToken();
                int xx2 = (int)st.nval;
                st.nextToken();
                int yy2 = (int)st.nval;
                
                fruits[i][j] = new Rect2d();
                fruits[i][j].set(xx1,yy1,xx2,yy2);
            }
            
            st.nextToken();
            Nsuu = (int)st.nval;
            charNo[i] = new int[Nsuu];
            charX[i] = new int[Nsuu];
            charY[i] = new int[Nsuu];
            
            for(int j=0;j<Nsuu;j++){
                st.nextToken();
                charNo[i][j] = (int)st.nval;
                st.nextToken();
                charX[i][j] = (int)st.nval;
                st.nextToken();
                charY[i][j] = (int)st.nval;
            }
        }
    }
    
    /**
     * Writes the stage count, then for each stage every polygon point as one pair per line,
     * followed by the character count and entries; fruit data is not written.
     */
    public String toString()
    {
        String  strData = new String();
        
        strData = strData + suuStage + "\n";
        
        for(int i=0;i<suuStage;i++){
            for(int j=0;j<stageData[i].length;j++)
            for (int k=0;k<stageData[i][j].npoints;k++) {
                strData = strData + " " + stageData[i][j].xpoints[k] + " " + stageData[i][j].ypoints[k] + "\n";
            }
            strData = strData + charNo[i].length + "\n";
            for(int j=0;j<charNo[i].length;j++){
                strData = strData + charNo[i][j] + " " + charX[i][j] + " " + charY[i][j] + "\n";
            }
        }
        return strData;
    }
    
    
    

    public int getSuuStage()
    {
        return suuStage;
    }

    /**
     * Getters return the stored arrays themselves, so a caller's changes alter this data; an index
     * outside 0 to suuStage-1 throws.
     */
    public Polygon[] getStage(int i)
    {
        return stageData[i];
    }

    public int[] getFruitsNo(int i)
    {
        return fruitsNo[i];
    }

    public Rect2d[] getFruits(int i)
    {
        return fruits[i];
    }
    
    public int[] getCharNo(int i)
    {
        return charNo[i];
    }

    public int[] getCharX(int i)
    {
        return charX[i];
    }

    public int[] getCharY(int i)
    {
        return charY[i];
    }

}
