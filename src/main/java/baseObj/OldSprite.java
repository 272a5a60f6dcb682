package baseObj;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * Sheet sprite. The bitmap is cut into a Column by Row grid of equal cells; mSrc picks the current
 * cell and mDst is where it is drawn.
 */
public class OldSprite {

    /**
     * Dimensions of this sprite
     */
    Point mSize = new Point(0, 0);
    /**
     * Position of this sprite
     */
    Point mPos = new Point(0, 0);
    
    /**
     * The Bitmap
     */
    Bitmap mBitMap;
    /**
     * The Source and Destination rectangles
     */
    Rect    mSrc    = new Rect(0, 0, 0, 0);
    Rect    mDst    = new Rect(0, 0, 0, 0);
    /*
     * Number of frames
     */
    int     mRow, mColumn, mNoOfFrames = 0;
    /*
     * Current frame
     */
    int mCurrentFrame = 0;
    /*
     * clips number
     */
    int swquenceIndex = 0;
    /*
     * the frames sequence
     */
    int[] frameSequence;
    /*
     * for easy positioning
     */
    boolean isCenter = false;
    /*
     * for easy control showing
     */
    boolean isVisible = true;

    /*
     * Initialize the sprite
     */
    public void init(Bitmap theBitmap, int Column, int Row) {
        mBitMap = theBitmap;
        
        mColumn = Column;
        mRow = Row;
        // Integer division drops leftover pixels, e.g. a 100x30 sheet with 3 columns gives 33x30
        // cells. Column and Row must be non-zero.
        mSize.set(theBitmap.getWidth()/mColumn, theBitmap.getHeight()/mRow);

        // Initialize our source rectangle
        mSrc.left = 0;
        mSrc.right = mSize.x;
        mSrc.top = 0;
        mSrc.bottom = mSize.y;

        // Set the number of frames
        mNoOfFrames = Column * Row;
        setDst();
    }

    public void setVisible(boolean b) {
        isVisible = b;
    }
    
    public void setCenter(boolean b) {
        isCenter = b;
        setDst();
    }

    public void move(int dx, int dy) {
        // Relative move, so calls accumulate.
        mPos.offset(dx, dy);
        setDst();
    }
    
    public Point  getSize(){
    	return mSize;
    }
    
    public Point  getPosition(){
    	return mPos;
    }
    

    public void setPosition(int x, int y) {
        mPos.set(x, y);
        setDst();
    }

    /*
     * Set the frame sequence
     */
    public void setSequence(int[] sequence) {
        swquenceIndex = 0;
        frameSequence = sequence;
    }

    /*
     * Return the current frame number
     */
    public int getFrameIndex() {
        return mCurrentFrame;
    }

    /*
     * Return if is visible
     */
    public boolean isVisible() {
        return isVisible;
    }

    /*
     * Return the current sequence index number
     */
    public int getSeqIndex() {
        return swquenceIndex;
    }

    public int getSeqCount() {
        // Throws if no sequence has been set.
        return frameSequence.length;
    }

    /*
     * Advance the sequence index; the argument is not used
     */
    public void setSeqIndex(int index) {
        if (frameSequence != null) {
            // Update animation frame number
        	swquenceIndex++;
            if (swquenceIndex > frameSequence.length - 1) {
            	swquenceIndex = 0;
            }
            mCurrentFrame = frameSequence[swquenceIndex];
            // Sequence entries past the last frame fall back to frame 0.
            if (mCurrentFrame > mNoOfFrames - 1) {
                mCurrentFrame = 0;
            }
            setFrame(mCurrentFrame);
            setDst();
        }
    }

    /*
     * Do animation
     */
    public void nextFrame() {
        // update to the next frame
        if (frameSequence == null) {
            // Without a sequence, frames run 0 to mNoOfFrames-1 and then wrap to 0.
            mCurrentFrame++;
        } else {
        	swquenceIndex++;
            if (swquenceIndex > frameSequence.length - 1) {
            	swquenceIndex = 0;
            }
            mCurrentFrame = frameSequence[swquenceIndex];
        }
        
        // if the end of the animation then start again
        if (mCurrentFrame > mNoOfFrames - 1) {
            mCurrentFrame = 0;
        }
        // update the source rectangle
        setFrame(mCurrentFrame);
    }

    /*
     * Set the current frame
     */
    public void setFrame(int index) {
        // An out-of-range index keeps the current frame, but the destination is still refreshed.
        if (index < mNoOfFrames) {
            // update animation frame number

            mCurrentFrame = index;
            // update the source rectangle
            mSrc.left = mCurrentFrame % mColumn * mSize.x;
            mSrc.right = mSrc.left + mSize.x;
            mSrc.top = mCurrentFrame / mColumn * mSize.y;
            mSrc.bottom = mSrc.top + mSize.y;
        }
        setDst();
    }

    /*
     * Test if this sprite has collided with another
     */
    public final boolean collidesWith(OldSprite spr) {
        // Comparisons are inclusive, so touching edges count as a collision.
        return (spr.getRect().right >= mDst.left & spr.getRect().left <= mDst.right) && (spr.getRect().top <= mDst.bottom & spr.getRect().bottom >= mDst.top);
    }

    /*
     * Return the sprites rect
     */
    public Rect getRect() {
        // Recomputes mDst so callers see the latest position. The returned Rect is the live field
        // used for drawing.
        setDst();
        return mDst;
    }

    /*
     * Set the destination rectangle
     */
    private void setDst() {
        if (isCenter) {
            // Centered mode treats mPos as the middle. Odd sizes lean left and up, e.g. width 5 at
            // x=10 spans 8 to 13.
            mDst.set(mPos.x - (mSize.x / 2), mPos.y - (mSize.y / 2), mPos.x - (mSize.x / 2) + mSize.x, mPos.y - (mSize.y /2) + mSize.y);
        } else {
            mDst.set(mPos.x, mPos.y, mPos.x + mSize.x, mPos.y + mSize.y);
        }
    }

    /*
     * Return the number of frames in this animation
     */
    public int getFramesCount() {
        return mNoOfFrames;
    }

    /*
     * Draw the sprite to the canvas
     */
    public void paint(Canvas canvas) {
        if (isVisible) {
            canvas.drawBitmap(mBitMap, mSrc, mDst, null);
        }
    }

}
