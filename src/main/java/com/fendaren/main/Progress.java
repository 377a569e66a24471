package com.fendaren.main;

/**
 * How far a download or an encode has come: done of total units.
 */
public class Progress {
    private long total;
    private long done;

    public Progress set(long total, long done) {
        this.total = total;
        this.done = done;
        return this;
    }

    /**
     * 0 to 100; 0 while the total is unknown.
     */
    public int percent() {
        if (total <= 0) {
            return 0;
        }
        return (int) Math.min(100, Math.max(0, done * 100 / total));
    }
}
