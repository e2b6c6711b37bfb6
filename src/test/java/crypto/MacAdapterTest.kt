/*
 * Checks MacAdapter's computeMac, verify, crypt and refusals against MACs computed directly with
 * javax.crypto.Mac under one test key.
 */
package crypto

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class MacAdapterTest {
  private val keyed = MacParameters().apply { key = "secret".toByteArray() }
  private val data = "amount=10".toByteArray()

  private fun hmac(algorithm: String) = Mac.getInstance(algorithm).apply { init(SecretKeySpec(keyed.key, algorithm)) }.doFinal(data)

  @Test
  fun computeMacIsTheHmacOfTheCombinedPartsUnderTheOperationKey() {
    // Null parts drop out, so "amount=" and "10" join into the same bytes as data.
    val mac = MacAdapter().computeMac(keyed, "HmacSHA512", "amount=".toByteArray(), null, "10".toByteArray(), null, null)
    assertArrayEquals(hmac("HmacSHA512"), mac)
  }

  @Test
  fun verifyAcceptsTheMacUnderTheKeySetAndRefusesAChangedOne() {
    val adapter = MacAdapter()
    adapter.setParams(keyed)
    // verify takes no algorithm, so the expected MAC uses HmacSHA256, the MacParameters default.
    val mac = hmac("HmacSHA256")
    // Changing one byte must make verify return false, not throw.
    val changed = mac.copyOf().also { it[0] = (it[0] + 1).toByte() }
    assertEquals(listOf(true, false), listOf(adapter.verify(data, mac), adapter.verify(data, changed)))
  }

  @Test
  fun cryptEncryptsAndDecryptsBackToTheInput() {
    val adapter = MacAdapter()
    // 1 and 2 are Cipher.ENCRYPT_MODE and DECRYPT_MODE; decrypting with the same key must give
    // back the input.
    val encrypted = adapter.crypt(keyed, 1, data, null, null)
    assertEquals(false, encrypted.contentEquals(data))
    assertArrayEquals(data, adapter.crypt(keyed, 2, encrypted, null, null))
  }

  @Test
  fun refusalsThrowCryptoException() {
    val adapter = MacAdapter()
    // 12 is not a cipher mode, so crypt must throw CryptoException.
    assertThrows(CryptoException::class.java) { adapter.crypt(keyed, 12, data, null, null) }
    assertThrows(CryptoException::class.java) { adapter.verifyUnsupported(data, data, false, null) }
    assertThrows(CryptoException::class.java) { adapter.setParams(MacParameters()) }
    adapter.setParams(keyed)
    adapter.reset()
    // Even after setParams and reset, computeMac with keyless operation parameters must still
    // throw.
    assertThrows(CryptoException::class.java) { adapter.computeMac(MacParameters(), "HmacSHA256", data, null, null, null, null) }
  }
}
