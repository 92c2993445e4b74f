package app.model;

/** Gson bean of one entry of the member server's "bouns" array; the app reads none of its fields. */
public class Achievement {
}
