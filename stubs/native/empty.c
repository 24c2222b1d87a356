/* Stand-in for the native libraries that the SDK loads by name (baselibs-lib, madblibs-lib):
   no Java code declares a native method, so the library only has to load. */
void sns_stub_native(void) {}
