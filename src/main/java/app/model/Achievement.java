/*
 * Plain holder of one achievement's code, title, points and claimed flag, with no behaviour.
 */
package app.model;

/** Gson bean of one entry of the member server's "bouns" array (achievement_content). */
public class Achievement {
    /** The code the app claims it under (bouns_id), e.g. "LVQM". */
    public String id;
    public String title;
    public int point;
    public boolean claimed;
}
