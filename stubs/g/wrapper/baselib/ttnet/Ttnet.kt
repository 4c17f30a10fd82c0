// Stand-in for the network library's call types, under the names the module uses: cw a call, cz its
// callback, dt an answer, and the annotations ec (the body parameter), eo (a "Name: value" header)
// and eu (the POST path), which RetrofitService reads.
package g.wrapper.baselib.ttnet

/** A call: a(callback) sends it and answers on a background thread. */
interface cw<T> {
    fun a(callback: cz<T>)
}

/** A call's callback: the server's answer, or the network failure that kept it from coming. */
interface cz<T> {
    fun a(call: cw<T>, response: dt<T>?)

    fun a(call: cw<T>, t: Throwable)
}

/** An answer: c() its HTTP status, e() true for 2xx, f() the parsed body, g() its headers. */
class dt<T>(private val status: Int, private val body: T?, private val headers: Map<String, List<String>>) {
    fun c() = status

    fun e() = status in 200..299

    fun f() = body

    fun g() = headers
}

annotation class ec

annotation class eo(val a: String)

annotation class eu(val a: String)
