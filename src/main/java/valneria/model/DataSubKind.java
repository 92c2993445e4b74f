package valneria.model;

/** A sub-kind under a kind (kinds_table / in_kinds_table). */
public class DataSubKind extends DataBase {
}
