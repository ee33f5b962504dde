/*
 * Asks a list of image header parsers, in list order, for an image's orientation or its image
 * type, and returns the first answer that is not the empty value (-1 or ImageType.UNKNOWN). The
 * public overloads take an InputStream, a ParcelFileDescriptorRewinder or a ByteBuffer and wrap
 * that source in a small reader callback. Two private loops then walk the parsers through that
 * callback. A null stream or buffer, an empty parser list, or parsers that all give the empty
 * value all yield the empty value.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageHeaderParserUtils {

	/**
	 * Opens a new buffered stream over the descriptor's file for each parser and closes it in
	 * finally, ignoring close errors. An exception from rewindAndGet or from a parser propagates
	 * and stops the search.
	 */
	@RequiresApi
	public static int getOrientation(@NonNull List<ImageHeaderParser> list, @NonNull ParcelFileDescriptorRewinder descriptor, @NonNull ArrayPool pool) throws IOException {
		return getOrientationInternal(list, new OrientationReader() {
			@Override
			public int getOrientation(ImageHeaderParser parser) throws IOException {
				InputStream marked  = null;

				int orientation;
				try {
					marked = new RecyclableBufferedInputStream(new FileInputStream(descriptor.rewindAndGet().getFileDescriptor()), pool);
					orientation = parser.getOrientation(marked, pool);
				} finally {
					if (marked != null) {
						try {
							marked.close();
						} catch (IOException ignored) {
						}
					}

					// Runs in finally whether or not the parser threw, so the next parser or the
					// caller gets the descriptor as rewindAndGet leaves it.
					descriptor.rewindAndGet();
				}
				return orientation;
			}
		});
	}

	public static int getOrientation(@NonNull List<ImageHeaderParser> list, @Nullable InputStream stream, @NonNull ArrayPool pool) throws IOException {
		if (stream == null) {
			return -1;
		} else {
			// mark and reset below need mark support, so such a stream is wrapped in a
			// RecyclableBufferedInputStream whose buffer comes from pool.
			if (!stream.markSupported()) {
				stream = new RecyclableBufferedInputStream(stream, pool);
			}

			// 5 MB read limit so every parser can rewind to the start
			stream.mark(5242880);
			// stream was reassigned above, so this effectively final copy is what the anonymous
			// reader can capture.
			InputStream marked = stream;
			return getOrientationInternal(list, new OrientationReader() {
				@Override
				public int getOrientation(ImageHeaderParser parser) throws IOException {
					try {
						return parser.getOrientation(marked, pool);
					} finally {
						// Resetting in finally returns the stream to the mark even when a parser
						// read partway or threw, so every parser starts from the same byte.
						marked.reset();
					}
				}
			});
		}
	}

	/**
	 * Returns the first result other than -1. For example, parsers answering -1 then 6 give 6, and
	 * any later parsers are not asked.
	 */
	private static int getOrientationInternal(@NonNull List<ImageHeaderParser> list, OrientationReader op) throws IOException {
		int size  = list.size();

		for (int i = 0; i < size; i++) {
			int parsed = op.getOrientation(list.get(i));
			if (parsed != -1) {
				return parsed;
			}
		}

		return -1;
	}

	/**
	 * Works like the descriptor getOrientation: a fresh stream for each parser, closed and rewound
	 * in finally, but asks for the type.
	 */
	@NonNull
	@RequiresApi
	public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> list, @NonNull ParcelFileDescriptorRewinder descriptor, @NonNull ArrayPool pool) throws IOException {
		return getTypeInternal(list, new TypeReader() {
			@Override
			public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
				InputStream marked  = null;

				ImageHeaderParser.ImageType type;
				try {
					marked = new RecyclableBufferedInputStream(new FileInputStream(descriptor.rewindAndGet().getFileDescriptor()), pool);
					type = parser.getType(marked);
				} finally {
					if (marked != null) {
						try {
							marked.close();
						} catch (IOException ignored) {
						}
					}

					descriptor.rewindAndGet();
				}
				return type;
			}
		});
	}

	@NonNull
	public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> list, @Nullable InputStream stream, @NonNull ArrayPool pool) throws IOException {
		if (stream == null) {
			return ImageHeaderParser.ImageType.UNKNOWN;
		} else {
			// Uses the same wrapping, mark and per-parser reset as the stream getOrientation.
			if (!stream.markSupported()) {
				stream = new RecyclableBufferedInputStream(stream, pool);
			}

			// 5 MB read limit so every parser can rewind to the start
			stream.mark(5242880);
			InputStream marked = stream;
			return getTypeInternal(list, new TypeReader() {
				@Override
				public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
					try {
						return parser.getType(marked);
					} finally {
						marked.reset();
					}
				}
			});
		}
	}

	@NonNull
	public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> list, @Nullable ByteBuffer buffer) throws IOException {
		// Each parser gets the same buffer object, with no position reset between parsers.
		return buffer == null ? ImageHeaderParser.ImageType.UNKNOWN :  getTypeInternal(list, new TypeReader() {
			@Override
			public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
				return parser.getType(buffer);
			}
		});
	}

	/**
	 * Returns the first type other than UNKNOWN. An exception from any parser ends the loop and
	 * propagates to the caller.
	 */
	@NonNull
	private static ImageHeaderParser.ImageType getTypeInternal(@NonNull List<ImageHeaderParser> parsers, TypeReader op) throws IOException {
		int size = parsers.size();

		for (int i = 0; i < size; i++) {
			ImageHeaderParser.ImageType type = op.getType(parsers.get(i));
			if (type != ImageHeaderParser.ImageType.UNKNOWN) {
				return type;
			}
		}

		return ImageHeaderParser.ImageType.UNKNOWN;
	}

	/**
	 * These callbacks let one loop serve every input kind: each wraps one source and asks a given
	 * parser for its answer.
	 */
	private interface OrientationReader {
		int getOrientation(ImageHeaderParser parser) throws IOException;
	}

	private interface TypeReader {
		ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException;
	}
}
