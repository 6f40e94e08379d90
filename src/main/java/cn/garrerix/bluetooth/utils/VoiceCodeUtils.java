/*
 * Turns fetal-sound packets into PCM bytes: analysePackage expands each value as one mu-law
 * sample, anylyseData runs an IMA ADPCM decoder over two nibbles per value, and both store every
 * sample through putSample, two bytes per sample.
 */
package cn.garrerix.bluetooth.utils;

/**
 * 胎音解码。Both methods read the low 8 bits of each value, decode one packet with no state kept
 * between calls, and return 16-bit signed mono PCM as little-endian byte values (0..255).
 */
public class VoiceCodeUtils {

	// IMA/DVI ADPCM step sizes
	private static final int[] STEP_TABLE = { 7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28,
			31, 34, 37, 41, 45, 50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209,
			230, 253, 279, 307, 337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166,
			1282, 1411, 1552, 1707, 1878, 2066, 2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871,
			5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899, 15289, 16818, 18500,
			20350, 22385, 24623, 27086, 29794, 32767 };

	/**
	 * Indexed by the whole 4-bit code, so codes 8 to 15, which differ only in the sign bit, repeat
	 * the first eight entries.
	 */
	private static final int[] INDEX_TABLE = { -1, -1, -1, -1, 2, 4, 6, 8, -1, -1, -1, -1, 2, 4, 6, 8 };

	/**
	 * v2：每个值是一个 G.711 mu-law 采样
	 */
	public static int[] analysePackage(int[] data) {
		int[] pcm = new int[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			int u = ~data[i] & 0xff;
			// For 0x80, u is 0x7F, so ((15 << 3) + 0x84) << 7 is 32256, and with the sign bit
			// clear the sample is 32256 - 0x84 = 32124.
			int t = (((u & 0x0f) << 3) + 0x84) << ((u & 0x70) >> 4);
			putSample(pcm, i, (u & 0x80) != 0 ? 0x84 - t : t - 0x84);
		}
		return pcm;
	}

	/**
	 * v3：每个值是两个 IMA ADPCM 4 位码，低半字节在前；volume 是音量系数
	 */
	public static int[] anylyseData(int[] data, double volume) {
		int[] pcm = new int[data.length * 4];
		// Decoder state starts at zero on every call, so each packet decodes on its own.
		int predictor = 0;
		int index = 0;
		for (int i = 0; i < data.length * 2; i++) {
			int code = (data[i / 2] >> (i % 2 * 4)) & 0x0f;
			int step = STEP_TABLE[index];
			int diff = step >> 3;
			if ((code & 4) != 0) {
				diff += step;
			}
			if ((code & 2) != 0) {
				diff += step >> 1;
			}
			if ((code & 1) != 0) {
				diff += step >> 2;
			}
			predictor = clamp((code & 8) != 0 ? predictor - diff : predictor + diff);
			index = Math.min(Math.max(index + INDEX_TABLE[code], 0), STEP_TABLE.length - 1);
			// Volume scales only the output, not the stored predictor, and the result is clamped
			// again because a factor above 1 can overflow.
			putSample(pcm, i, clamp((int) (predictor * volume)));
		}
		return pcm;
	}

	private static int clamp(int sample) {
		return Math.min(Math.max(sample, -32768), 32767);
	}

	private static void putSample(int[] pcm, int i, int sample) {
		pcm[2 * i] = sample & 0xff;
		pcm[2 * i + 1] = (sample >> 8) & 0xff;
	}
}
