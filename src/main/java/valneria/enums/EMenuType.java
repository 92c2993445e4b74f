/*
 * Constants only; values() and ordinal() follow declaration order, so reordering changes both.
 */
package valneria.enums;

/** The entries of the home screen's drawer menu. */
public enum EMenuType {
    CyclePay,
    CWCloud,
    Setting,
    BackupDB,
    RestoreDB,
    ExportExcel,
    ExportCSV,
    Pay,
    Store,
    Achievement,
    LineJoin,
    FAQ,
    COUPON,
    MAGAZINE
}
