/*
 * Computes the SHA-1 fingerprint of the installed app's first signing certificate and compares it
 * with an expected fingerprint string. The constructor reads the fingerprint once through the sha1
 * getter and stores it. verifySignature later trims both strings and compares them exactly, so the
 * expected value must use the same uppercase, colon-separated hex format that bytesToHex produces.
 * checkSignature in the companion ties these steps together with a fixed expected value and ends
 * the process when the comparison fails. The dialog methods need a Context that can show an
 * AlertDialog.
 */
package app.util

import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateEncodingException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import kotlin.jvm.JvmStatic

@Suppress("DEPRECATION", "MemberVisibilityCanBePrivate", "unused")
class SignatureChecker {
    private val context: Context
    /**
     * 获取期望的签名SHA1值，默认没有给定
     *
     * @return 返回SHA1的值
     */
    /**
     * 设置期望的签名SHA1值
     *
     * @param expectedSha1 设置的值
     */
    var expectedSha1: String? = null
    /**
     * 实际的签名SHA1值
     */
    private var actualSha1: String?

    /**
     * 设置签名SHA1值
     * @param context
     * @param expectedSha1 签名SHA1的值
     */
    constructor(context: Context, expectedSha1: String?) : this(context) {
        // The secondary constructor delegates to the single-argument one first, so actualSha1 is
        // already computed before expectedSha1 is assigned.
        this.expectedSha1 = expectedSha1
    }

    /**
     * 构造函数
     * @param context
     */
    constructor(context: Context) {
        this.context = context

        // 获取当前应用的签名消息摘要SHA-1数字指纹值
        actualSha1 = sha1
    }

    /**
     * Formats each byte as two uppercase hex digits joined by colons, so bytes 0x0A and 0xF3 give
     * "0A:F3"; n bytes yield 3n-1 characters.
     */
    private fun bytesToHex(bs: ByteArray): String {
        val sb = StringBuilder(bs.size * 2)
        var sh: String
        for (i in bs.indices) {
            // toHexString works on the sign-extended Int, so a negative byte such as 0xF3 becomes
            // "fffffff3" and is cut to its last two characters below, while a value under 16 gives
            // one digit and gets a leading zero.
            sh = Integer.toHexString(bs[i].toInt())
            var between = sh.length
            if (between == 1) {
                sh = "0$sh"
            }
            if (between > 2) {
                sh = sh.substring(between - 2, between)
            }
            sh = sh.uppercase()
            sb.append(sh)
            if (i < bs.size - 1) {
                sb.append(':')
            }
        }
        return sb.toString()
    }

    /**
     * check application's signature
     */
    fun verifySignature(): Boolean {
        if (expectedSha1 != null) {
            LogUtils.e(TAG, "check:cer:$actualSha1")
            // Trimming drops every leading and trailing char whose code is at or below a space,
            // control characters included, before the case-sensitive equality test.
            actualSha1 = actualSha1?.trim { it <= ' ' }
            expectedSha1 = expectedSha1?.trim { it <= ' ' }
            if (actualSha1 == expectedSha1) {
                return true
            }
        } else {
            // A null expected value always makes the method return false.
            LogUtils.e(TAG, "未给定真实的签名 SHA-1 值")
        }
        return false
    }

    /**
     * 成功弹窗
     */
    fun showSuccessDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("签名校验成功")
            .setMessage("成功！")
            .setPositiveButton("确定", null).show()
    }

    /**
     * 获取应用程序签名的SHA-1数字指纹值
     *
     * @return 返回提取到的SHA-1数字指纹值
     */
    val sha1: String?
        get() {
            var sgInfo: PackageInfo? = null
            try {
                val pkgManager = context.packageManager
                sgInfo = pkgManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNATURES
                )
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            // Only the first entry of the signatures array is fingerprinted.
            val signArray = sgInfo!!.signatures
            val signature = signArray[0]
            val input: InputStream = ByteArrayInputStream(signature.toByteArray())
            var factory: CertificateFactory? = null
            try {
                factory = CertificateFactory.getInstance("X509")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            var x509Cert: X509Certificate? = null
            try {
                x509Cert = factory!!.generateCertificate(input) as X509Certificate
            } catch (e: Exception) {
                e.printStackTrace()
            }
            var sha1: String? = null
            try {
                // The digest is taken over the certificate's encoded bytes, giving 20 bytes and
                // thus a 59-character fingerprint.
                val md = MessageDigest.getInstance("SHA1")
                val publicKey = md.digest(x509Cert!!.encoded)
                sha1 = bytesToHex(publicKey)
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            } catch (e: CertificateEncodingException) {
                e.printStackTrace()
            }
            return sha1
        }

    /**
     * 失败弹窗
     */
    fun showFailureDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("签名校验失败")
            .setMessage("存在签名异常，请在官方下载最新的APP！http://app-download.example")
            .setCancelable(false)
            .setPositiveButton("确定") { _, _ ->
                System.exit(
                    0
                )
            }.show()
    }

    companion object {
        const val TAG = "SignCheck"

        @JvmStatic
        fun checkSignature(context: Context) {
            val sc = SignatureChecker(
                context, "B2:DC:F3:2A:D9:F5:42:1A:0A:17:95:B5:28:08:4D:19:29:24:2E:50"
            )
            //校验签名
            LogUtils.e(TAG, "signCheck:" + sc.verifySignature())
            //签名被篡改，杀掉进程并退出应用
            if (!sc.verifySignature()) {
                // Ending the process this way closes the app without showing showFailureDialog.
                android.os.Process.killProcess(android.os.Process.myPid())
            }
        }
    }
}
