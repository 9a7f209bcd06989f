/*
 * Stand-in for ZlwAudioRecorder (not served by any registry): writes the recorded PCM to the file in the
 * configured format. WAV and PCM are written directly; MP3 is encoded with jump3r (a Java port of LAME,
 * de.sciss:jump3r on Maven Central), since Android has no MP3 encoder of its own.
 */
package com.zlw.main.recorderlib.recorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

abstract class AudioFileWriter {

    static AudioFileWriter open(String path, RecordConfig config) throws IOException {
        switch (config.getFormat()) {
            case MP3:
                return new Mp3Writer(path, config);
            case WAV:
                return new WavWriter(path, config);
            default:
                return new PcmWriter(path);
        }
    }

    abstract void write(byte[] pcm) throws IOException;

    abstract void close() throws IOException;

    static final class PcmWriter extends AudioFileWriter {
        private final OutputStream out;

        PcmWriter(String path) throws IOException {
            out = new FileOutputStream(path);
        }

        void write(byte[] pcm) throws IOException {
            out.write(pcm);
        }

        void close() throws IOException {
            out.close();
        }
    }

    /** A 44-byte RIFF header, whose sizes are filled in on close, followed by the PCM data. */
    static final class WavWriter extends AudioFileWriter {
        private final RandomAccessFile file;
        private final RecordConfig config;
        private long dataSize;

        WavWriter(String path, RecordConfig config) throws IOException {
            this.config = config;
            file = new RandomAccessFile(path, "rw");
            file.setLength(0);
            file.write(new byte[44]);
        }

        void write(byte[] pcm) throws IOException {
            file.write(pcm);
            dataSize += pcm.length;
        }

        void close() throws IOException {
            int channels = config.getChannelCount();
            int sampleBytes = config.getSampleBytes();
            int rate = config.getSampleRate();
            file.seek(0);
            file.writeBytes("RIFF");
            file.writeInt(Integer.reverseBytes((int) (36 + dataSize)));
            file.writeBytes("WAVEfmt ");
            file.writeInt(Integer.reverseBytes(16));
            file.writeShort(Short.reverseBytes((short) 1));
            file.writeShort(Short.reverseBytes((short) channels));
            file.writeInt(Integer.reverseBytes(rate));
            file.writeInt(Integer.reverseBytes(rate * channels * sampleBytes));
            file.writeShort(Short.reverseBytes((short) (channels * sampleBytes)));
            file.writeShort(Short.reverseBytes((short) (8 * sampleBytes)));
            file.writeBytes("data");
            file.writeInt(Integer.reverseBytes((int) dataSize));
            file.close();
        }
    }

    /** 16-bit little-endian PCM encoded to constant-bitrate MP3 frames. */
    static final class Mp3Writer extends AudioFileWriter {
        private final OutputStream out;
        private final Lame lame = new Lame();
        private final LameGlobalFlags flags;
        private final int channels;

        Mp3Writer(String path, RecordConfig config) throws IOException {
            channels = config.getChannelCount();
            GainAnalysis gain = new GainAnalysis();
            BitStream bitStream = new BitStream();
            Presets presets = new Presets();
            QuantizePVT quantizePvt = new QuantizePVT();
            Quantize quantize = new Quantize();
            VBRTag vbrTag = new VBRTag();
            Version version = new Version();
            ID3Tag id3 = new ID3Tag();
            Reservoir reservoir = new Reservoir();
            Takehiro takehiro = new Takehiro();
            MPGLib mpg = new MPGLib();
            Interface mpgInterface = new Interface();
            Common common = new Common();
            lame.setModules(gain, bitStream, presets, quantizePvt, quantize, vbrTag, version, id3, mpg);
            bitStream.setModules(gain, mpg, version, vbrTag);
            id3.setModules(bitStream, version);
            presets.setModules(lame);
            quantize.setModules(bitStream, reservoir, quantizePvt, takehiro);
            quantizePvt.setModules(takehiro, reservoir, lame.enc.psy);
            reservoir.setModules(bitStream);
            takehiro.setModules(quantizePvt);
            vbrTag.setModules(lame, bitStream, version);
            mpg.setModules(mpgInterface, common);
            mpgInterface.setModules(vbrTag, common);

            flags = lame.lame_init();
            flags.num_channels = channels;
            flags.in_samplerate = config.getSampleRate();
            flags.mode = channels == 1 ? MPEGMode.MONO : MPEGMode.JOINT_STEREO;
            flags.brate = 32 * channels;
            flags.quality = 5;
            id3.id3tag_init(flags);
            flags.write_id3tag_automatic = false;
            if (lame.lame_init_params(flags) < 0) {
                throw new IOException("MP3 encoder rejected " + config.getSampleRate() + " Hz, " + channels + " channel(s)");
            }
            out = new FileOutputStream(path);
        }

        void write(byte[] pcm) throws IOException {
            int samples = pcm.length / 2 / channels;
            int[] left = new int[samples];
            int[] right = channels == 1 ? left : new int[samples];
            for (int i = 0; i < samples; i++) {
                int at = i * 2 * channels;
                left[i] = ((pcm[at] & 0xff) | (pcm[at + 1] << 8)) << 16;
                if (channels == 2) {
                    right[i] = ((pcm[at + 2] & 0xff) | (pcm[at + 3] << 8)) << 16;
                }
            }
            byte[] mp3 = new byte[samples * 5 / 4 + 7200];
            int n = lame.lame_encode_buffer_int(flags, left, right, samples, mp3, 0, mp3.length);
            if (n < 0) {
                throw new IOException("MP3 encoding failed: " + n);
            }
            out.write(mp3, 0, n);
        }

        void close() throws IOException {
            byte[] mp3 = new byte[7200];
            int n = lame.lame_encode_flush(flags, mp3, 0, mp3.length);
            if (n > 0) {
                out.write(mp3, 0, n);
            }
            lame.lame_close(flags);
            out.close();
        }
    }
}
