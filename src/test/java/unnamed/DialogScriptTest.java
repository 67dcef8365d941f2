package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DialogScriptTest {
	@Test
	public void pagesAreSplitAtHashesLinesAtBarsAndWrittenOutLetterByLetter() {
		DialogScript script = new DialogScript(1, "You cannot pass.|#Hei|Mr. Ugly!|#Bye", new int[] { 3, 0, 5 });
		script.advance();
		long time = 1000;
		script.update(time); // the first frame starts the letter timer
		for (int letter = 0; letter < 5; letter++) {
			script.update(time += 30);
		}
		assertArrayEquals(new String[] { "Hei", "Mr" }, script.lines);
		assertEquals(0, script.getCurrentIndex());

		script.advance();
		assertEquals(script.count, script.position); // the last page: the box ends on the next key
		assertEquals(5, script.getCurrentIndex());
		script.reset();
		assertEquals(1, script.position);
	}
}
