package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import data.FileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import pool.BufferPool;

import stream.PooledBufferedInputStream;

/**
 * Tries each parser in list order. The first result that is not -1 or UNKNOWN wins, and later
 * parsers are not run.
 */
public final class a_2 {

	@RequiresApi
	public static int a(@NonNull List<ImageHeaderParser> list, @NonNull FileDescriptorRewinder descriptor, @NonNull BufferPool pool) throws IOException {
		return c(list, new f_2() {
			@Override
			public int a(ImageHeaderParser parser) throws IOException {
				InputStream marked  = null;

				int create;
				try {
					// Rewinds before opening so every parser reads from the start of the file.
					marked = new PooledBufferedInputStream(new FileInputStream(descriptor.rewind().getFileDescriptor()), pool);
					create = parser.getOrientation(marked, pool);
				} finally {
					if (marked != null) {
						try {
							// A close failure is ignored so it cannot replace the parser's result
							// or exception.
							marked.close();
						} catch (IOException ignored) {
						}
					}

					// Rewinds again even when parsing throws, leaving the descriptor at the start
					// for the next parser and the caller.
					descriptor.rewind();
				}
				return create;
			}
		});
	}

	/**
	 * A null stream returns -1 without consulting any parser.
	 */
	public static int b(@NonNull List<ImageHeaderParser> list, @Nullable InputStream stream, @NonNull BufferPool pool) throws IOException {
		if (stream == null) {
			return -1;
		} else {
			// Wrapping guarantees mark and reset work for streams that lack them.
			if (!stream.markSupported()) {
				stream = new PooledBufferedInputStream(stream, pool);
			}

			// 5 MB read limit so every parser can rewind to the start
			stream.mark(5242880);
			InputStream marked = stream;
			return c(list, new f_2() {
				@Override
				public int a(ImageHeaderParser parser) throws IOException {
					try {
						return parser.getOrientation(marked, pool);
					} finally {
						// Reset in finally so the next parser sees the same bytes from the mark.
						// This fails if a parser read past the mark limit.
						marked.reset();
					}
				}
			});
		}
	}

	/**
	 * -1 means no orientation was found. An empty list also yields -1.
	 */
	private static int c(@NonNull List<ImageHeaderParser> list, f_2 op) throws IOException {
		int size  = list.size();

		for (int i = 0; i < size; i++) {
			int parsed = op.a(list.get(i));
			if (parsed != -1) {
				return parsed;
			}
		}

		return -1;
	}

	@NonNull
	@RequiresApi
	public static ImageHeaderParser.ImageType d(@NonNull List<ImageHeaderParser> list, @NonNull FileDescriptorRewinder descriptor, @NonNull BufferPool pool) throws IOException {
		return g(list, new g_2() {
			@Override
			public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
				InputStream marked  = null;

				ImageHeaderParser.ImageType type;
				try {
					marked = new PooledBufferedInputStream(new FileInputStream(descriptor.rewind().getFileDescriptor()), pool);
					type = parser.getType(marked);
				} finally {
					if (marked != null) {
						try {
							marked.close();
						} catch (IOException ignored) {
						}
					}

					descriptor.rewind();
				}
				return type;
			}
		});
	}

	@NonNull
	public static ImageHeaderParser.ImageType e(@NonNull List<ImageHeaderParser> list, @Nullable InputStream stream, @NonNull BufferPool pool) throws IOException {
		if (stream == null) {
			return ImageHeaderParser.ImageType.UNKNOWN;
		} else {
			if (!stream.markSupported()) {
				stream = new PooledBufferedInputStream(stream, pool);
			}

			// 5 MB read limit so every parser can rewind to the start
			stream.mark(5242880);
			InputStream marked = stream;
			return g(list, new g_2() {
				@Override
				public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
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
	public static ImageHeaderParser.ImageType f(@NonNull List<ImageHeaderParser> list, @Nullable ByteBuffer buffer) throws IOException {
		return buffer == null ? ImageHeaderParser.ImageType.UNKNOWN :  g(list, new g_2() {
			@Override
			public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
				// The same buffer is handed to each parser, and its position is not restored here.
				return parser.getType(buffer);
			}
		});
	}

	@NonNull
	private static ImageHeaderParser.ImageType g(@NonNull List<ImageHeaderParser> parsers, g_2 op) throws IOException {
		int size = parsers.size();

		for (int i = 0; i < size; i++) {
			ImageHeaderParser.ImageType type = op.a(parsers.get(i));
			if (type != ImageHeaderParser.ImageType.UNKNOWN) {
				return type;
			}
		}

		return ImageHeaderParser.ImageType.UNKNOWN;
	}

	private interface f_2 {
		int a(ImageHeaderParser parser) throws IOException;
	}

	private interface g_2 {
		ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
	}
}
