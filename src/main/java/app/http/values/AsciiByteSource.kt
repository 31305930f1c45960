package app.http.values

/** A String read as a source of single-byte (ASCII) characters; no caller reads a member yet. */
class AsciiByteSource(@JvmField val text: String)
