package app.typeface;

/** API 21 to 23: the base copy-and-load path serves; nothing public differs here. */
class TypefaceCompatApi21Impl extends TypefaceCompatImpl {
}
