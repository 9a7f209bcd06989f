/*
 * Encodes and decodes frames in the WebSocket wire format. Outgoing frames always carry a fresh
 * random 4-byte mask. Incoming frames accept only binary payloads and close frames.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Random;

public class WebSocketFrame {
	public boolean closed = false;
	public boolean masked;
	public byte opcode;
	public byte[] payload;

	public WebSocketFrame(byte opcode, boolean masked, byte[] payload) {
		super();
		this.opcode = opcode;
		this.masked = masked;
		this.payload = payload;
	}

	public static void writeFirstByte(ByteBuffer b, byte opcode, boolean fin) {
		int bArr = 0x00 | (fin ? 1 << 7 : 0);
		b.put((byte) (bArr | (opcode & 0x0F)));
	}

	/**
	 * Uses the 7-bit, 16-bit or 64-bit length form; example: 300 writes 126, 0x01, 0x2C, and 70000
	 * writes 127, four zero bytes, then 0x00, 0x01, 0x11, 0x70.
	 */
	public static void writeLength(ByteBuffer b, int length, boolean masked) {
		if (length < 0) {
			throw new IllegalArgumentException("Length cannot be negative");
		}
		int msk = masked ? 1 << 7 : 0;
		if (length > 0xFFFF) {
			b.put((byte) (msk | 127));
			b.put((byte) 0);
			b.put((byte) 0);
			b.put((byte) 0);
			b.put((byte) 0);
			b.put((byte) ((length >> 24) & 0xFF));
			b.put((byte) ((length >> 16) & 0xFF));
			b.put((byte) ((length >> 8) & 0xFF));
			b.put((byte) ((length) & 0xFF));
		} else if (length >= 126) {
			b.put((byte) (msk | 126));
			b.put((byte) (length >> 8));
			b.put((byte) (length & 0xFF));
		} else {
			b.put((byte) (msk | length));
		}
	}

	public static void writeLengthAndMask(ByteBuffer b, int length, byte[] mask) {
		if (mask != null) {
			writeLength(b, length, true);
			b.put(mask);
		} else
			writeLength(b, length, false);
	}

	public static byte[] generateMask() {
		Random r = new Random();
		return new byte[] { (byte) r.nextInt(0xFF), (byte) r.nextInt(0xFF), (byte) r.nextInt(0xFF), (byte) r.nextInt(0xFF) };
	}

	public byte[] toBytes() {
		int lengthByteCount = 0;

		// Extra length bytes match writeLength; the fixed 2 + 4 covers the header bytes and the
		// always-present mask.
		lengthByteCount += payload.length > 0xFFFF ? 8 : payload.length >= 126 ? 2 : 0;
		int length = 2 + 4 + payload.length + lengthByteCount;

		ByteBuffer b = ByteBuffer.allocate(length);
		writeFirstByte(b, opcode, masked);
		byte[] mask = generateMask();
		writeLengthAndMask(b, payload.length, mask);
		for (int i = 0; i < payload.length; i++) {
			// Masks the payload array in place, so after the call the field holds the masked
			// bytes.
			payload[i] ^= (mask[i % 4]);
			b.put(payload[i]);
		}
		((Buffer) b).flip();
		return b.array();
	}

	public byte[] getPayload() {
		return payload;
	}

	public boolean isClosed() {
		return closed;
	}

	public final void parseFirstByte(byte first) {
		masked = (first & 0x80) != 0;
		opcode = (byte) (first & 0x0F);
	}

	/**
	 * Reads one frame: binary opcode 2 fills payload, opcode 8 only sets closed, and any other
	 * opcode throws.
	 */
	public WebSocketFrame(InputStream stream) throws IOException {
		parseFirstByte((byte) stream.read());
		int byteCount;
		switch (opcode) {
		case 0x02:
			byte second = (byte) stream.read();
			boolean lenmasked = (second & 0x80) != 0;
			long length = (byte) (second & 127);
			// A 7-bit value of 127 means 8 length bytes follow and 126 means 2; example: 126 then
			// 0x01 0x00 gives 256.
			byteCount = (length == 127 ? 8 : (length == 126 ? 2 : 0));
			if (byteCount > 0)
				length = 0;
			while (--byteCount >= 0) {
				int next = stream.read();
				if (next < 0)
					throw new EOFException("Invalid Frame: unexpected end of stream");
				length = (length << 8) | (next & 0xFF);
			}
			// Rejects lengths that would not fit an int-sized byte array, including the negative
			// value produced by an 8-byte length with its top bit set.
			if (length < 0 || length > Integer.MAX_VALUE)
				throw new IOException("Invalid Frame: Length: " + length);
			byte[] mask = null;
			if (lenmasked) {
				mask = new byte[4];
				stream.read(mask, 0, 4);
			}
			// The initial buffer and each read are capped at 8192 bytes, so a large declared
			// length grows memory only as data actually arrives.
			ByteArrayOutputStream data = new ByteArrayOutputStream((int) Math.min(length, 8192));
			byte[] chunk = new byte[8192];
			long remaining = length;
			while (remaining > 0) {
				int count = stream.read(chunk, 0, (int) Math.min(remaining, chunk.length));
				if (count < 0)
					throw new EOFException("Invalid Frame: unexpected end of stream");
				data.write(chunk, 0, count);
				remaining -= count;
			}
			payload = data.toByteArray();
			if (lenmasked) {
				for (int i = 0; i < payload.length; i++) {
					payload[i] ^= (mask[i % 4]);
				}
			}
			break;
		case 8:
			closed = true;
			break;
		default:
			throw new IOException("Invalid Frame: Opcode: " + opcode);
		}
	}
}
