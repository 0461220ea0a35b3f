package info.milara.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberUtilTest {

	@Test
	public void largeAmountsInWordsAndSignsOrExponentsWarn() {
		assertEquals(NumberUtil.getNumToRMB("10000000"), NumberUtil.getNumToRMB(1.0E7));
		assertEquals("壹拾贰元伍角零分", NumberUtil.getNumToRMB(12.5));

		String warning = NumberUtil.getNumToRMB("abc");
		assertEquals(warning, NumberUtil.getNumToRMB("-5"));
		assertEquals(warning, NumberUtil.getNumToRMB("1e3"));
	}
}
