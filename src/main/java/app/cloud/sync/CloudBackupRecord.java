/*
 * A read-only data holder: the answer fields have getters only, and displayText is the one mutable
 * member.
 */
package app.cloud.sync;

/**
 * One row of the cloud upload history (fields named as in the history answer); displayText is the
 * list text CloudHistoryTask builds and is not part of the answer.
 */
public class CloudBackupRecord {

    private String id;

    private String date;

    /**
     * A primitive int, so it reads as 0 when never assigned.
     */
    private int count;

    private String os;

    /**
     * Transient, so serialization skips it; it stays null until setDisplayText is called.
     */
    private transient String displayText;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public int getCount() {
        return count;
    }

    public String getOs() {
        return os;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }
}
