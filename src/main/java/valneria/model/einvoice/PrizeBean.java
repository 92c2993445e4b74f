package valneria.model.einvoice;

/** Gson bean of the prize reply; the app reads none of its fields. */
public class PrizeBean {
}
