/*
 * Builds a Color whose flagged components follow the given level while the others take fixed
 * values from setCols.
 */
import java.awt.Color;

// --------------------------------------------------------------------------------------
// グラデーション: 指定した成分がlevel(0〜255)に従い、残りの成分は固定値
// --------------------------------------------------------------------------------------
public class GradColor {
	private boolean[] flg;
	private int[] cols = new int[2];

	public GradColor(boolean r, boolean g, boolean b) {
		flg = new boolean[] {r, g, b};
	}

	// 変化しない成分の値(赤緑青の順に、変化しない成分へ)
	public void setCols(int col1, int col2) {
		cols[0] = col1;
		cols[1] = col2;
	}

	public Color getColor(int level) {
		int[] rgb = new int[3];
		int n = 0;
		for (int i = 0; i < rgb.length; i++) {
			// n counts unflagged components, capped at 1: flags (true, false, false), cols (50,
			// 80) and level 200 give (200, 50, 80).
			rgb[i] = flg[i] ? level : cols[Math.min(n++, 1)];
		}
		return new Color(rgb[0], rgb[1], rgb[2]);
	}
}
