package app.typeface;

/** API 28: the API 26 path serves; nothing public that these calls use differs here. */
class TypefaceCompatApi28Impl extends TypefaceCompatApi26Impl {
}
