/*
 * Plain public fields with no logic; ID is 0 and the strings are null until set.
 */
package valneria.model;

/**
 * Common part of the rows shown in spinners and looked up by ID: kinds, sub-kinds, items and
 * accounts.
 */
public class DataBase {
    public int ID;
    public String Title;
    public String Icon;
}
