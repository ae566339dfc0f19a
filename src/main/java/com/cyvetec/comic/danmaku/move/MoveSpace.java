/*
 * Derives how far a danmaku moves per frame from a frame rate and a speed in px per millisecond.
 * Both setters ignore unchanged values and otherwise call recalculate(). recalculate() multiplies
 * the frame interval by the speed, or by 0.181 when the speed is below 0.001. getMoveDistance()
 * returns 0 until a setter has triggered that calculation.
 */
package com.cyvetec.comic.danmaku.move;

public class MoveSpace {
    private int frameIntervalMs;
    private float frameRate = 60;
    private float speed;
    private float moveDistance;

    public MoveSpace() {
    }

    /**
     * 设置帧率
     *
     * @param frameRate 帧率
     */
    public void setFrameRate(float frameRate) {
        if (this.frameRate == frameRate) {
            return;
        }
        // The rate is truncated to an integer, and zero or below falls back to 60; for example,
        // 59.94 becomes 59.
        int rate = (int) frameRate;
        if (rate <= 0) {
            this.frameRate = 60;
        } else {
            this.frameRate = rate;
        }
        recalculate();
    }

    private void recalculate() {
        // Speed counts as positive only from 0.001 px/ms, because it is scaled by 1000 and then
        // truncated.
        boolean speedGtZero = (int) (speed * 1000) > 0;
        boolean rateGtZero = (int) frameRate > 0;
        float moveSpace;
        float frameIntervalMs;
        if (rateGtZero && speedGtZero) {
            // Example: 60 fps and 0.2 px/ms give a 16.67 ms interval and 3.33 px per frame, and
            // the stored interval is truncated to 16.
            frameIntervalMs = 1000f / frameRate;
            moveSpace = frameIntervalMs * speed;
        } else if (rateGtZero) {
            frameIntervalMs = 1000f / frameRate;
            moveSpace = frameIntervalMs * 0.181f;
        } else if (speedGtZero) {
            frameIntervalMs = 1000f / 60f;
            moveSpace = frameIntervalMs * speed;
        } else {
            moveSpace = 4;
            frameIntervalMs = 1000f / 60f;
        }
        this.frameIntervalMs = (int) frameIntervalMs;
        this.moveDistance = moveSpace;
    }

    /**
     * 设置每帧移动的速度
     *
     * @param speed 速度 px/每毫秒
     */
    public void setSpeed(float speed) {
        if (this.speed == speed) {
            return;
        }
        this.speed = speed;
        recalculate();
    }

    /**
     * 获取移动距离
     *
     * @return 距离px
     */
    public float getMoveDistance() {
        return moveDistance;
    }

}
