/*
 * Reads duration and rotation through one helper. The helper opens a MediaMetadataRetriever on the
 * file, parses a single integer key, turns any runtime failure into 0 and releases the retriever
 * in finally. rotateVideo remuxes without re-encoding: MediaExtractor reads each sample of every
 * track, and a MediaMuxer writes it to an MP4 whose orientation hint is set before start, so only
 * the display rotation changes.
 */
package com.ralvevex.app1019.video.processing;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import com.ralvevex.app1019.utils.Logger;

import java.nio.ByteBuffer;

/**
 * Reads a local video's duration and rotation, and copies a video with a rotation hint.
 */
public class VideoMetadataHelper {

    private static final String TAG = VideoMetadataHelper.class.getSimpleName();

    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    /**
     * In milliseconds; 0 when the file cannot be read.
     */
    public static int getDuration(String path) {
        return readIntMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    /**
     * In degrees (0, 90, 180 or 270); 0 when the file cannot be read.
     */
    public static int getRotation(String path) {
        return readIntMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
    }

    private static int readIntMetadata(String path, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(key);
            // A missing key gives 0; a non-numeric value throws NumberFormatException, which the
            // catch below also turns into 0.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (RuntimeException e) {
            Logger.v(TAG, "readIntMetadata, failed for " + path + ": " + e);
            return 0;
        } finally {
            // Release is wrapped so that a release failure cannot replace the value already being
            // returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Copies every track of the input into an MP4 at the output path, tagged to be shown rotated
     * by the given degrees. Returns false if the copy failed.
     */
    public static boolean rotateVideo(String inputPath, String outputPath, int rotation) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean isMuxerStarted = false;
        try {
            extractor.setDataSource(inputPath);
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // The hint must be set before start(). MediaMuxer accepts only 0, 90, 180 and 270 and
            // throws otherwise, which ends in false.
            muxer.setOrientationHint(rotation);

            int trackCount = extractor.getTrackCount();
            int[] muxerTracks = new int[trackCount];
            int bufferSize = DEFAULT_BUFFER_SIZE;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                // Every track is selected, so readSampleData returns the samples of all tracks
                // interleaved in file order.
                extractor.selectTrack(i);
                muxerTracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    // The buffer starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE; for
                    // example, tracks reporting 2,097,152 and 65,536 give a 2 MiB buffer.
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            // start() may be called only once every track has been added.
            muxer.start();
            isMuxerStarted = true;

            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                // A negative size means every selected track has been read to its end.
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                info.offset = 0;
                info.size = size;
                info.presentationTimeUs = extractor.getSampleTime();
                // Sync samples become key-frame flags for the muxer; all other extractor flags are
                // dropped.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                // The extractor's track number is mapped to the muxer's through muxerTracks.
                muxer.writeSampleData(muxerTracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            // Cleared before stop(), so the finally block does not stop the muxer a second time.
            isMuxerStarted = false;
            muxer.stop();
            return true;
        } catch (Exception e) {
            Logger.v(TAG, "rotateVideo, failed: " + e);
            return false;
        } finally {
            // After a failure that follows start(), the finally block stops and releases the muxer
            // and ignores their errors, so the method still returns false.
            extractor.release();
            if (muxer != null) {
                try {
                    if (isMuxerStarted) {
                        muxer.stop();
                    }
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
