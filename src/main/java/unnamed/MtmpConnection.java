/*
 * Wraps the connection's reader and writer in listening streams, so each string read or written
 * reaches ReadLogger or WriteLogger. It also holds a PacketLogger for received packets. The
 * setters move the same logger from the old wrapper to a new wrapper around the replacement
 * stream. dateFormat and config are package-visible so the loggers can build their lines, and
 * PacketLogger checks debugEnabled.
 */
package unnamed;

import java.io.Reader;
import java.io.Writer;
import java.text.SimpleDateFormat;

public final class MtmpConnection implements Connection {
	public static boolean debugEnabled = false;

	/**
	 * Twelve-hour time with an AM/PM marker from aaa, for example 03:15:07 PM.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm:ss aaa");

	ConnectionConfiguration config = null;

	private Writer writer;
	private Reader reader;
	private ReadListener readListener;
	private WriteListener writeListener;
	private PacketListener packetListener = null;

	private ConnectionCallback callback = null;
	ConnectionEventListener eventListener;

	public MtmpConnection(final ConnectionConfiguration config, Writer writer,
			Reader reader) {
		this.config = config;
		this.writer = writer;
		this.reader = reader;

		ListeningReader lReader = new ListeningReader(this.reader);
		readListener = new ReadLogger(this);
		lReader.addListener(readListener);
		ListeningWriter lWriter = new ListeningWriter(this.writer);
		writeListener = new WriteLogger(this);
		lWriter.addListener(writeListener);
		this.reader = lReader;
		this.writer = lWriter;

		packetListener = new PacketLogger(this);

		callback = new ConnectionCallbackHandler(this);
	}

	@Override
	public final Reader getReader() {
		return this.reader;
	}

	@Override
	public final Reader setReader(Reader reader) {
		((ListeningReader) this.reader).removeListener(readListener);
		ListeningReader listeningReader = new ListeningReader(reader);
		listeningReader.addListener(readListener);
		this.reader = listeningReader;
		return this.reader;
	}

	@Override
	public final Writer setWriter(Writer writer) {
		((ListeningWriter) this.writer).removeListener(writeListener);
		ListeningWriter listeningWriter = new ListeningWriter(writer);
		listeningWriter.addListener(writeListener);
		this.writer = listeningWriter;
		return this.writer;
	}

	@Override
	public final Writer getWriter() {
		return this.writer;
	}

	@Override
	public final PacketListener getPacketListener() {
		return packetListener;
	}

}
