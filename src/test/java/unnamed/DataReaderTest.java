/*
 * Feeds DataReader hand-built byte streams: readHeader accepts the four bytes NMAP and rejects
 * another fourth letter, a stream too short and a null stream, each with IOException. After the
 * header the reader gives big-endian shorts and ints, signed bytes and UTF-8 strings after a short
 * byte count (-1 for null), and skips or aligns to sections; the static read decodes one UTF-8
 * character at a time and gives -1 at the end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** DataReader: the header check and the plain big-endian numbers and UTF-8 strings after it. */
public class DataReaderTest {
	private static InputStream bytes(int... b) {
		// Each int keeps only its low byte, so bytes from 0x80 to 0xFF can be written as unsigned
		// values.
		byte[] data = new byte[b.length];
		for (int i = 0; i < b.length; i++) {
			data[i] = (byte) b[i];
		}
		return new ByteArrayInputStream(data);
	}

	private static void assertRejected(InputStream in) {
		try {
			DataReader.readHeader(in);
			fail("header accepted");
		} catch (IOException expected) {
		}
	}

	@Test
	public void wrongHeaderFails() throws Exception {
		assertRejected(bytes('N', 'M', 'A', 'X', 0, 1));
		assertRejected(bytes('N', 'M', 'A'));
		// A null stream must also end in IOException; any other exception fails the test.
		assertRejected(null);
		assertEquals(DataReader.HEADER, DataReader.readHeader(bytes('N', 'M', 'A', 'P')));
	}

	@Test
	public void readsNumbersStringsAndSections() throws Exception {
		// Layout after the 4 header bytes: FF FE is -2, 01 02 03 04 the int, 80 the byte -128, a
		// count of 4 and the UTF-8 of "Ёж", FF FF a null string, a section of 2 bytes, 7F FF, the
		// byte 5 at offset 25, two zeros up to offset 28, then the int 7.
		InputStream in = bytes('N', 'M', 'A', 'P', 0xFF, 0xFE, 0x01, 0x02, 0x03, 0x04, 0x80,
				0, 4, 0xD0, 0x81, 0xD0, 0xB6, 0xFF, 0xFF, 0, 2, 9, 9, 0x7F, 0xFF, 5, 0, 0, 0, 0, 0, 7);
		DataReader reader = new DataReader(in, DataReader.readHeader(in), true);
		assertEquals(-2, reader.readShort());
		assertEquals(0x01020304, reader.readInt());
		assertEquals(-128, reader.readByte());
		assertEquals("Ёж", reader.readString());
		assertNull(reader.readString());
		DataReader.skipSection(reader);
		assertEquals(32767, reader.readShort());
		reader.readByte();
		// Alignment counts from the first header byte: at offset 26 it skips two bytes to reach
		// 28.
		DataReader.alignToSection(reader);
		assertEquals(7, reader.readInt());
	}

	@Test
	public void readDecodesOneCharacter() throws Exception {
		// One-, two- and three-byte UTF-8 sequences and a newline.
		InputStream in = new ByteArrayInputStream("aЖ€\n".getBytes(StandardCharsets.UTF_8));
		for (char c : "aЖ€\n".toCharArray()) {
			assertEquals(c, DataReader.read(in));
		}
		assertEquals(-1, DataReader.read(in));
	}
}
