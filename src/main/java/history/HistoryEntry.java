package history;

/**
 * One read-aloud record: which app it came from, what was read and when.
 */
public class HistoryEntry {
    public String packageName;
    public String appName;
    public String title;
    public String contents;
    public long occurredDate;
}
