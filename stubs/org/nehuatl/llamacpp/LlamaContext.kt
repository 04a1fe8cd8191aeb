// Stand-in for the llama.cpp Android binding's LlamaContext (org.nehuatl.llamacpp): its natives are
// Android's and no model weights can be had here, so a context only records the file it was opened on.
package org.nehuatl.llamacpp

class LlamaContext(params: Map<*, *>) {
    /** The callback told of the context's events. */
    @JvmField var a: Any? = null

    /** The native context's handle; 0 means the load failed. */
    @JvmField var b: Long = 1L

    /** The loaded model's details. */
    @JvmField var c_2: LinkedHashMap<String, Any?> = linkedMapOf("path" to params["model"])

    /** Frees the native context. */
    fun c() {
        b = 0L
    }
}
