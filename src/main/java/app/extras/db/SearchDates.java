/*
 * Turns the picker's zero-based month into a calendar month by adding one, so month 0 becomes 1,
 * before padding.
 */
package app.extras.db;

import com.lib.valneria.main;

/** Formats a picked date as the "yyyy/MM/dd" text the searches compare with i_date. */
final class SearchDates {
	private SearchDates() {
	}

	static StringBuilder format(int year, int monthOfYear, int dayOfMonth) {
		return new StringBuilder().append(year).append("/").append(main.padZero(monthOfYear + 1))
				.append("/").append(main.padZero(dayOfMonth));
	}
}
