/*
 * Tallies perfect, base and fail events into a weighted running score. The score is saved under
 * the key BaseScore in DataManager's preferences and read back with 0 as the default.
 */
package Manager;

public class ScoreManager  {

	int mPerfact;
	int mBaseScore;
	int mFail;
	int mScore;

	public void init() {
		mPerfact = 0;
		mBaseScore = 0;
		mFail = 0;
		mScore = 0;
	}

	/**
	 * Weights are perfect +50, base +2 and fail −10, so 1 perfect, 3 base and 2 fails give 36.
	 */
	public void addPerfact() {
		mPerfact++;
		mScore+= 50;
	}
	
	public void addBaseScore() {
		mBaseScore++;
		mScore+=2;
	}
	
	public void addFail() {
		mFail++;
		mScore-=10;
	}
	
	public int getPerfacet(){
		return mPerfact;
	}
	
	public int getBaseScore(){
		return mBaseScore;
	}
	
	public int getFail(){
		return mFail;
	}
	
	public int getScore(){
		return mScore;
	}
	
	// save the score
	public void saveScore(){
		DataManager.getInstance().settings.edit().putInt("BaseScore", mScore).commit();
	}
	public int loadBaseScore(){
		return DataManager.getInstance().settings.getInt("BaseScore", 0);
	}
	
}
