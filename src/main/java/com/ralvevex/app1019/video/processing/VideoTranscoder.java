/*
 * Runs one decode-encode pass. MediaExtractor feeds the first video track to a decoder, and that
 * decoder renders onto the input surface of an H.264 encoder, whose output buffers go to a
 * MediaMuxer. Each turn of the loop steps all three stages with a 10 ms timeout, until the encoder
 * reports end of stream. The muxer starts only when the encoder gives its output format, and audio
 * is written after all video, in a second pass over the same extractor. Codec and muxer exceptions
 * reach the caller after cleanup.
 */
package com.ralvevex.app1019.video.processing;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import com.ralvevex.app1019.utils.Logger;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Compresses a local video into an H.264 MP4 at a lower bit rate, keeping its size. The video is
 * decoded straight onto the encoder's input surface; the audio track is copied as it is. The run
 * is synchronous and calls the listener before it returns. The output carries no rotation tag.
 */
public class VideoTranscoder {

    private static final String TAG = VideoTranscoder.class.getSimpleName();

    private static final String OUTPUT_MIME_TYPE = "video/avc";
    /**
     * 2,000,000 bits per second, about 15 MB for each minute of video before audio.
     */
    private static final int OUTPUT_BIT_RATE = 2000000;
    private static final int OUTPUT_FRAME_RATE = 30;
    /**
     * One key frame per second, so at 30 fps roughly every 30th frame is a sync frame.
     */
    private static final int OUTPUT_I_FRAME_INTERVAL_SEC = 1;
    /**
     * 10,000 µs, so each dequeue waits at most 10 ms and one idle stage can't hold up the others
     * for long.
     */
    private static final long TIMEOUT_US = 10000;
    /**
     * Each audio sample is read whole into one reused buffer of this size.
     */
    private static final int AUDIO_BUFFER_SIZE = 1024 * 1024;

    public void run(String inputPath, String outputPath, TranscodeResultListener listener) throws IOException {
        Logger.v(TAG, "run, " + inputPath + " -> " + outputPath);
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        Surface inputSurface = null;
        MediaMuxer muxer = null;
        boolean isMuxerStarted = false;
        try {
            extractor.setDataSource(inputPath);
            int videoTrack = -1;
            int audioTrack = -1;
            // Only the first video track and the first audio track are used; any further tracks
            // are left out of the output.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (videoTrack < 0 && mime.startsWith("video/")) {
                    videoTrack = i;
                } else if (audioTrack < 0 && mime.startsWith("audio/")) {
                    audioTrack = i;
                }
            }
            // The listener gets onFailure before any muxer exists, so no output file is created.
            if (videoTrack < 0) {
                listener.onFailure("No video track in " + inputPath);
                return;
            }

            MediaFormat inputFormat = extractor.getTrackFormat(videoTrack);
            // Width and height come from the input, so a 1280x720 source encodes at 1280x720; only
            // bit rate and frame settings change.
            MediaFormat outputFormat = MediaFormat.createVideoFormat(OUTPUT_MIME_TYPE,
                    inputFormat.getInteger(MediaFormat.KEY_WIDTH), inputFormat.getInteger(MediaFormat.KEY_HEIGHT));
            // COLOR_FormatSurface makes the encoder take frames from a surface rather than from
            // byte buffers, which createInputSurface needs.
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, OUTPUT_BIT_RATE);
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, OUTPUT_FRAME_RATE);
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, OUTPUT_I_FRAME_INTERVAL_SEC);

            encoder = MediaCodec.createEncoderByType(OUTPUT_MIME_TYPE);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The input surface must be created after configure() and before start().
            inputSurface = encoder.createInputSurface();
            encoder.start();

            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            // Passing the encoder's surface makes the decoder draw frames there instead of
            // returning pixel data.
            decoder.configure(inputFormat, inputSurface, null, 0);
            decoder.start();

            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaFormat audioFormat = audioTrack >= 0 ? extractor.getTrackFormat(audioTrack) : null;
            int muxerVideoTrack = -1;
            int muxerAudioTrack = -1;

            // The first pass selects only the video track; audio is read later.
            extractor.selectTrack(videoTrack);
            MediaCodec.BufferInfo decoderInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo encoderInfo = new MediaCodec.BufferInfo();
            boolean isInputDone = false;
            boolean isDecoderDone = false;
            boolean isEncoderDone = false;
            while (!isEncoderDone) {
                if (!isInputDone) {
                    int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        ByteBuffer buffer = decoder.getInputBuffer(index);
                        int size = extractor.readSampleData(buffer, 0);
                        if (size < 0) {
                            // An empty buffer flagged END_OF_STREAM tells the decoder that no more
                            // input follows.
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            isInputDone = true;
                        } else {
                            decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }

                if (!isDecoderDone) {
                    int index = decoder.dequeueOutputBuffer(decoderInfo, TIMEOUT_US);
                    if (index >= 0) {
                        // Rendering hands the frame, with its time stamp, to the encoder's surface.
                        decoder.releaseOutputBuffer(index, decoderInfo.size > 0);
                        // The decoder's end of stream becomes signalEndOfInputStream, because
                        // surface input has no buffer that could carry the flag.
                        if ((decoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            encoder.signalEndOfInputStream();
                            isDecoderDone = true;
                        }
                    }
                }

                // Other negative results, such as INFO_TRY_AGAIN_LATER, fall through, and the loop
                // tries again.
                int index = encoder.dequeueOutputBuffer(encoderInfo, TIMEOUT_US);
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The muxer takes all its tracks before it starts, and the encoded video
                    // format is known only now.
                    muxerVideoTrack = muxer.addTrack(encoder.getOutputFormat());
                    if (audioFormat != null) {
                        // The audio track is added here, next to the video track, because the
                        // muxer accepts no track after start().
                        muxerAudioTrack = muxer.addTrack(audioFormat);
                    }
                    muxer.start();
                    isMuxerStarted = true;
                } else if (index >= 0) {
                    ByteBuffer encoded = encoder.getOutputBuffer(index);
                    boolean isConfig = (encoderInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                    // Codec-config buffers hold stream headers that are already in the format
                    // given to addTrack, so they are skipped, as are empty buffers.
                    if (!isConfig && encoderInfo.size > 0 && isMuxerStarted) {
                        // Position and limit bound the buffer to exactly this sample's bytes.
                        encoded.position(encoderInfo.offset);
                        encoded.limit(encoderInfo.offset + encoderInfo.size);
                        muxer.writeSampleData(muxerVideoTrack, encoded, encoderInfo);
                    }
                    encoder.releaseOutputBuffer(index, false);
                    if ((encoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        isEncoderDone = true;
                    }
                }
            }

            // Without INFO_OUTPUT_FORMAT_CHANGED the muxer never started; the listener gets
            // onFailure, and the finally block only releases the muxer.
            if (!isMuxerStarted) {
                listener.onFailure("The encoder gave no output");
                return;
            }

            if (muxerAudioTrack >= 0) {
                // Swapping the selection and seeking to 0 restarts the extractor from the
                // beginning on the audio track, after the video pass read it to the end.
                extractor.unselectTrack(videoTrack);
                extractor.selectTrack(audioTrack);
                extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                ByteBuffer buffer = ByteBuffer.allocate(AUDIO_BUFFER_SIZE);
                MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();
                while (true) {
                    int size = extractor.readSampleData(buffer, 0);
                    if (size < 0) {
                        break;
                    }
                    audioInfo.offset = 0;
                    audioInfo.size = size;
                    audioInfo.presentationTimeUs = extractor.getSampleTime();
                    audioInfo.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    // Audio keeps its original time stamps, which share the time base of the video
                    // stamps passed from the same extractor through the decoder.
                    muxer.writeSampleData(muxerAudioTrack, buffer, audioInfo);
                    extractor.advance();
                }
            }

            muxer.stop();
            // The flag is cleared once the muxer has stopped, so the finally block only releases
            // it.
            isMuxerStarted = false;
            listener.onSuccess(outputPath);
        } finally {
            // Cleanup runs on success and on failure alike; the decoder and encoder are released
            // before the input surface they share.
            extractor.release();
            if (decoder != null) {
                decoder.release();
            }
            if (encoder != null) {
                encoder.release();
            }
            if (inputSurface != null) {
                inputSurface.release();
            }
            if (muxer != null) {
                // A started muxer is stopped before release, since stop() finishes the MP4. An
                // IllegalStateException from stop is ignored, so release still runs.
                if (isMuxerStarted) {
                    try {
                        muxer.stop();
                    } catch (IllegalStateException ignored) {
                    }
                }
                muxer.release();
            }
        }
    }

    public interface TranscodeResultListener {
        void onSuccess(String outputPath);

        void onFailure(String error);
    }
}
