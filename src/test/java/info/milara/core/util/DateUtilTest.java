package info.milara.core.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void workDaysCountEachWeekdayFromStartToEndOnce() {
		Calendar monday = Calendar.getInstance();
		monday.clear();
		monday.set(2026, Calendar.DECEMBER, 7);
		for (int from = 0; from < 7; from++) {
			for (int span = 0; span < 21; span++) {
				Calendar start = (Calendar) monday.clone();
				start.add(Calendar.DATE, from);
				Calendar end = (Calendar) start.clone();
				end.add(Calendar.DATE, span);
				int expected = 0;
				for (Calendar d = (Calendar) start.clone(); !d.after(end); d.add(Calendar.DATE, 1)) {
					int dow = d.get(Calendar.DAY_OF_WEEK);
					if (dow != Calendar.SATURDAY && dow != Calendar.SUNDAY) {
						expected++;
					}
				}
				assertEquals(start.getTime() + " to " + end.getTime(), Integer.valueOf(expected),
						DateUtil.getWorkDays(start, end, 0));
			}
		}
	}
}
