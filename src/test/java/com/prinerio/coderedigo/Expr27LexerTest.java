/*
 * Robolectric tests that run screen scripts through Expr27Lexer and the prog rule of Expr27Parser,
 * then inspect the Canvas it returns. They check widget fields set by set calls and the order of
 * wid_arr. They also cover radio buttons gathered into their group, quoted text with escapes,
 * parsing that continues after a bad line, and an add without a place.
 */
package com.prinerio.coderedigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Expr27LexerTest {

	/**
	 * Kept so the test can read the syntax error count after prog returns.
	 */
	private Expr27Parser parser;

	private Canvas parse(String script) throws Exception {
		parser = new Expr27Parser(new CommonTokenStream(new Expr27Lexer(new ANTLRStringStream(script))));
		return parser.prog();
	}

	@Test
	public void scriptBuildsTheCanvasWithItsWidgetsAndValues() throws Exception {
		Canvas can = parse("can = Canvas.new(480,800)\n"
				+ "b1 = Button.new(200,60)\n"
				+ "b1.set(setText,\"Send\")\n"
				+ "b1.set(bgcolor,0x3366cc)\n"
				+ "b1.set(fontcolor,0xffffff)\n"
				+ "b1.set(fontsize,20)\n"
				+ "name = EditText.new(300,50)   // the user's name\n"
				+ "rg = RadioGroup.new(300,120)\n"
				+ "r1 = RadioButton.new(150,60)\n"
				+ "r1.set(setText,\"Yes\")\n"
				+ "r2 = RadioButton.new(150,60)\n"
				+ "r2.set(setText,\"No\")\n"
				+ "rg.add(r1)\n"
				+ "rg.add(r2)\n"
				+ "/* placed on the canvas */\n"
				+ "can.add(b1,20,40)\n"
				+ "can.add(name,20,120)\n"
				+ "can.add(rg,20,200)\n"
				+ "can.display()");

		assertEquals(0, parser.getNumberOfSyntaxErrors());
		assertEquals(480, can.mywidth);
		assertEquals(800, can.myheight);
		// b1, name and rg. r1 and r2 are never added to the canvas; they sit in rg.rb_buttons.
		assertEquals(3, can.wid_arr.size());
		Widget b1 = can.wid_arr.get(0);
		assertEquals("Button", b1.toString());
		assertEquals("b1", b1.id);
		assertEquals("Send", b1.text);
		// The script's six hex digits come back as 0xff3366cc, so the colour is stored fully
		// opaque.
		assertEquals(0xff3366cc, b1.bgcolor.intValue());
		assertEquals(0xffffffff, b1.fontcolor.intValue());
		assertEquals(20f, b1.font_size, 0f);
		assertEquals(200, b1.mywidth);
		assertEquals(20, b1.leftmargin);
		// The x and y of can.add become leftmargin and topmargin.
		assertEquals(40, b1.topmargin);
		Widget name = can.wid_arr.get(1);
		assertEquals("EditText", name.toString());
		assertEquals(120, name.topmargin);
		RadioGroup rg = (RadioGroup) can.wid_arr.get(2);
		assertEquals(2, rg.rb_buttons.size());
		assertEquals("Yes", rg.rb_buttons.get(0).text);
		assertEquals("No", rg.rb_buttons.get(1).text);
		assertEquals(200, rg.topmargin);
	}

	@Test
	public void quotedValueReachesWidgetSetWhole() throws Exception {
		Canvas can = parse("can = Canvas.new(480,800)\n"
				+ "l = TextField.new(300,40)\n"
				+ "l.set(setText,\"a, (b) \\\"c\\\" <br/>\")\n"
				+ "can.add(l,0,0)\n"
				+ "can.display()\n");

		// The escaped quotes arrive as plain quotes, and the comma, parentheses and markup inside
		// the quotes stay in the one value.
		assertEquals("a, (b) \"c\" <br/>", can.wid_arr.get(0).text);
	}

	@Test
	public void unmatchedLineIsReportedAndTheRestStillParses() throws Exception {
		Canvas can = parse("can = Canvas.new(480,800)\n"
				+ "b1 = = 3\n"
				+ "b2 = Button.new(100,50)\n"
				+ "b2.set(setText,\"After\")\n"
				+ "can.add(b2,10,10)\n"
				+ "can.display()\n");

		// "b1 = = 3" is counted as an error, yet the lines after it still build b2.
		assertTrue(parser.getNumberOfSyntaxErrors() > 0);
		assertEquals(1, can.wid_arr.size());
		assertEquals("After", can.wid_arr.get(0).text);
	}

	@Test
	public void unknownWidgetTypeAndAddWithoutAPlaceAreSkipped() throws Exception {
		Canvas can = parse("can = Canvas.new(480,800)\n"
				+ "s = Slider.new(100,20)\n"
				+ "b = Button.new(100,50)\n"
				+ "can.add(b)\n"
				+ "b.set(setText,\"Kept\")\n"
				+ "can.add(b,10,10)\n"
				+ "can.display()\n");

		// can.add(b) without a place adds nothing; only the later add with a place counts.
		assertEquals(1, can.wid_arr.size());
		// Text set between the two adds shows up, so the canvas holds the same widget object.
		assertEquals("Kept", can.wid_arr.get(0).text);
	}
}
