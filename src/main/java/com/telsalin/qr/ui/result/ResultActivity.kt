/*
 * Shows one History record and, in onCreate, picks action buttons from its format and content.
 * Barcodes get three search buttons and a share button. Other content is tested in turn against
 * patterns for a URL, WIFI, MECARD, TEL, SMTP, SMSTO and geo, and falls back to plain text. Each
 * branch fills operate_acb1 to operate_acb4 through setupActionButton, setupShareButton or a
 * listener class, and appends labelled fields to content_tv. The companion functions let outside
 * listeners reach the record, the clipboard copy and URL opening.
 */
package com.telsalin.qr.ui.result

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.telsalin.qr.R
import com.telsalin.qr.ad.AdManager
import com.telsalin.qr.bean.History
import com.telsalin.qr.ui.base.BaseActivity
import java.util.Locale
import r.c.a.e.k0.n0
import r.d.a.b.l
import r.d.a.b.m
import r.d.a.b.s_2
import r.f.f.x.a.h

class ResultActivity : BaseActivity() {
	/**
	 * Read once from the "history" extra. When there are no extras or no such entry, an empty
	 * History() is used, so later code never sees null.
	 */
	private val historyBean by lazy {
		intent?.extras?.getSerializable("history") as History? ?: History()
	}
	private val fromHistory by lazy {
		// False when the intent or its extras are missing. When true, onCreate skips the
		// interstitial.
		intent?.extras?.getBoolean("from_history", false) ?: return@lazy false
	}

	companion object {
		/**
		 * Copies the text as a plain-text clip labelled "text", using the system service fetched
		 * from n0.S() rather than from the activity, then passes the copy_success string to s_2.a.
		 */
		fun copyToClipboard(activity: ResultActivity, text: String) {
			val clipboardManager =
				n0.S().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
			val clipData = ClipData.newPlainText("text", text)
			clipboardManager.setPrimaryClip(clipData)
			s_2.a(activity.getString(R.string.copy_success))

		}

		/**
		 * Let listener classes reach the activity's record and URL opening through a static-style
		 * call.
		 */
		fun getHistoryOf(activity: ResultActivity): History = activity.getHistory()

		fun openContentUrlOf(activity: ResultActivity) = activity.openContentUrl()

	}

	fun getHistory(): History = historyBean
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Must come before every findViewById below, since those views live in this layout.
		setContentView(R.layout.activity_result)
		// The interstitial is shown only when the record was not opened from history. The native
		// ad is requested in both cases.
		if (!fromHistory) {
			AdManager.instance.showInterstitial(this, OnPermissionResult(this))
		}
		AdManager.instance.showNative(
			this,
			findViewById<FrameLayout>(R.id.fl_ad_container)
		)
		findViewById<ImageView>(R.id.back_iv).setOnClickListener(BackClickListener(this))
		val titleTv = findViewById<TextView>(R.id.title_tv)
		// content_tv starts with the raw content. Branches below append labelled fields to this
		// text, except the fallback, which resets it.
		titleTv.text = historyBean.title
		val contentTv = findViewById<TextView>(R.id.content_tv)
		contentTv.text = historyBean.content
		// The format check comes first, so barcode content is never tested against the URL, WIFI
		// or other patterns.
		if (historyBean.format == "barcode") {
			findViewById<AppCompatButton>(R.id.operate_acb1).run {
				this.text = getString(R.string.barcode_search_product_on_the_web)
				visibility = View.VISIBLE
				// The three search buttons differ only by the index 0, 1 or 2 given to
				// ActionClickListener.
				setOnClickListener(ActionClickListener(0, this@ResultActivity))
			}
			findViewById<AppCompatButton>(R.id.operate_acb2).run {
				this.text = getString(R.string.barcode_search_on_amazon)
				visibility = View.VISIBLE
				setOnClickListener(ActionClickListener(1, this@ResultActivity))
			}
			findViewById<AppCompatButton>(R.id.operate_acb3).run {
				this.text = getString(R.string.barcode_search_on_ebay)
				visibility = View.VISIBLE
				setOnClickListener(ActionClickListener(2, this@ResultActivity))
			}
			findViewById<AppCompatButton>(R.id.operate_acb4).run {
				setupShareButton(this)
			}
			// The open_web_page_automatically flag is read with default false, so without the
			// setting no page opens by itself.
			if (m.b().a.getBoolean("open_web_page_automatically", false)) {
				openGoogleSearch()
			}
		} else {
			val str = historyBean.content
			// The URL pattern is tested before all others. Content passing it gets browse,
			// copy-link and share buttons even if it also looks like another type.
			if (l.b("[\\S]+://[\\S]+", str)) {
				findViewById<AppCompatButton>(R.id.operate_acb1).run {
					this.text = getString(R.string.website_browse_website)
					visibility = View.VISIBLE
					this.setOnClickListener(OpenLinkListener(this@ResultActivity))
				}
				findViewById<AppCompatButton>(R.id.operate_acb2).run {
					setupActionButton(
						this,
						getString(R.string.website_link),
						historyBean.content
					)
				}
				findViewById<AppCompatButton>(R.id.operate_acb3).run {
					setupShareButton(this)
				}
				contentTv.text =
					"${contentTv.text}" + getString(R.string.website_link_url) + ": ${historyBean.content}"
				if (m.b().a.getBoolean("open_web_page_automatically", false)) {
					openContentUrl()
				}
			} else {
				// The pattern asks for four semicolon-ended fields, each S:, P:, T: or H:. T must
				// be WPA, WEP or None, and H must be true or false.
				if (l.b(
						"WIFI:(S:.*|P:.*|T:(WPA|WEP|None)|H:(true|false));(S:.*|P:.*|T:(WPA|WEP|None)|H:(true|false));(S:.*|P:.*|T:(WPA|WEP|None)|H:(true|false));(S:.*|P:.*|T:(WPA|WEP|None)|H:(true|false));",
						str
					)
				) {
					findViewById<AppCompatButton>(R.id.operate_acb1).run {
						this.text = getString(R.string.wifi_connect)
						visibility = View.VISIBLE
					}
					// ssid, pwd and encryptionType stay empty, and hide stays false, for any field
					// that no piece supplies.
					val strArr = l.a(str, ";")
					var ssid = ""
					var pwd = ""
					var hide = false
					var encryptionType = ""
					val split = ":"
					// Each piece is tested for S:, P:, T: and then H:, so a piece holding several
					// is read only as the first match. A later piece of the same kind overwrites
					// an earlier one.
					strArr.forEachIndexed { index, s ->
						// the first part still carries the "WIFI:" prefix
						val i = if (index == 0) {
							2
						} else {
							1
						}
						if (l.b(".*S:.*", strArr[index])) {
							ssid = l.a(strArr[index], split)[i]
						} else if (l.b(".*P:.*", strArr[index])) {
							// The password is kept only when the piece holds one value after "P:"
							// ("WIFI:P:" in the first piece); "P:" alone leaves it empty.
							pwd =
								if (l.a(strArr[index], split).isNotEmpty() && l.a(strArr[index], split).size == i + 1) {
									l.a(strArr[index], split)[i]
								} else {
									""
								}
						} else if (l.b(".*T:.*", strArr[index])) {
							encryptionType = l.a(strArr[index], split)[i]
						} else if (l.b(".*H:.*", strArr[index])) {
							// String.toBoolean gives true only for "true", ignoring case, and
							// false for anything else.
							hide = l.a(strArr[index], split)[i].toBoolean()
						}
					}
					findViewById<AppCompatButton>(R.id.operate_acb1).run {
						// Registered after the loop so that the listener gets the final ssid and
						// pwd.
						this.setOnClickListener(
							ConnectWifiListener(
								this@ResultActivity, ssid, pwd
							)
						)
					}
					findViewById<AppCompatButton>(R.id.operate_acb2).run {
						setupActionButton(
							this, getString(R.string.wifi_network_name),
							ssid
						)
					}
					findViewById<AppCompatButton>(R.id.operate_acb3).run {
						setupActionButton(
							this, getString(R.string.wifi_password),
							pwd
						)
					}
					findViewById<AppCompatButton>(R.id.operate_acb4).run {
						setupShareButton(this)
					}
					// The password line is left out only when the parsed type equals the wifi_none
					// string resource. Otherwise the password is displayed as well.
					if (encryptionType == getString(R.string.wifi_none)) {
						contentTv.text = "${contentTv.text}" + getString(R.string.wifi_ssid) + ": ${ssid}${
							"\n"
						}${getString(R.string.wifi_encryption_type)}: $encryptionType${"\n"}${
							getString(
								R.string.wifi_hidden_network
							)
						}: $hide"
					} else {
						contentTv.text =
							"${contentTv.text}" + getString(R.string.wifi_ssid) + ": ${ssid}${
								"\n"
							}${getString(R.string.wifi_encryption_type)}: $encryptionType${"\n"}${
								getString(
									R.string.wifi_password
								)
							}: ${pwd}${"\n"}${"${getString(R.string.wifi_hidden_network)}: $hide"}"
					}
				} else if (l.b(
						"MECARD:(TEL:[\\d]+||N:[\\S]+);(TEL:[\\d]+||N:[\\S]+);",
						str
					)
				) {
					findViewById<AppCompatButton>(R.id.operate_acb1).run {
						text = getString(R.string.contact_add_contact)
						visibility = View.VISIBLE
					}
					// tel and name stay empty when no piece supplies them.
					var tel = ""
					var name = ""
					val split = ":"
					val strArr = l.a(str, ";")
					// TEL: is tested before N:, so a piece holding both is read as the number.
					strArr.forEachIndexed { index, s ->
						// the first part still carries the "MECARD:" prefix
						val i = if (index == 0) {
							2
						} else {
							1
						}
						if (l.b(".*TEL:.*", strArr[index])) {
							tel = l.a(strArr[index], split)[i]
						} else if (l.b(".*N:.*", strArr[index])) {
							name = l.a(strArr[index], split)[i]
						}
					}
					findViewById<AppCompatButton>(R.id.operate_acb1).run {
						// Set after the loop so that AddContactListener receives the parsed name
						// and number.
						setOnClickListener(AddContactListener(name, tel))
					}
					// The copied name is lowercased with the English locale. The displayed text
					// and the contact listener keep the original case.
					findViewById<AppCompatButton>(R.id.operate_acb2).run {
						setupActionButton(
							this,
							getString(R.string.contract_name),
							name.toLowerCase(Locale.ENGLISH)
						)
					}
					findViewById<AppCompatButton>(R.id.operate_acb3).run {
						setupActionButton(this, getString(R.string.number), tel)
					}
					findViewById<AppCompatButton>(R.id.operate_acb4).run {
						setupShareButton(this)
					}
					contentTv.text =
						"${contentTv.text}\n" + getString(R.string.contract_name) + ": ${name}${
							"\n"
						}${getString(R.string.contact_number)}: $tel"
				} else if (l.b(
						"TEL:[\\d]+",
						str
					)
				) {
					val split = ":"
					// The run block labels button 1 and returns the content for l.a. strArr[1] is
					// read below, so l.a must return at least two entries.
					val strArr = l.a(
						findViewById<AppCompatButton>(R.id.operate_acb1).run {
							text = getString(R.string.tel_dial_number)
							visibility = View.VISIBLE
							historyBean.content
						}, split
					)
					findViewById<AppCompatButton>(R.id.operate_acb1).run {
						// DialPhoneListener receives the whole strArr, not only the number.
						setOnClickListener(DialPhoneListener(strArr))
					}
					findViewById<AppCompatButton>(R.id.operate_acb2).run {
						setupActionButton(this, getString(R.string.number), strArr[1])
					}
					findViewById<AppCompatButton>(R.id.operate_acb3).run {
						setupShareButton(this)
					}
					contentTv.text =
						"${contentTv.text}" + getString(R.string.tel_number) + ": ${strArr[1]}"
				} else if (l.b(
						"SMTP:[\\S]+@[\\S]+\\.[\\S]+:[\\S]+.+",
						str
					)
				) {
					val split = ":"
					// Built the same way as the TEL branch. strArr[1] and strArr[2] are both read,
					// so at least three entries are required.
					val strArr = l.a(
						findViewById<AppCompatButton>(R.id.operate_acb1).run {
							text = getString(R.string.email_send_email)
							visibility = View.VISIBLE
							historyBean.content
						}, split
					)
					findViewById<AppCompatButton>(R.id.operate_acb1).run {
						setOnClickListener(SendEmailListener(strArr))
					}
					findViewById<AppCompatButton>(R.id.operate_acb2).run {
						setupActionButton(this, getString(R.string.email_email), strArr[1])
					}
					findViewById<AppCompatButton>(R.id.operate_acb3).run {
						setupShareButton(this)
					}
					contentTv.text =
						"${contentTv.text}\n" + getString(R.string.email_email) + ": ${strArr[1]}${
							"\n"
						}${getString(R.string.email_text)}: ${strArr[2]}"
				} else if (l.b(
						"SMSTO:[\\d]+:[\\S]+.+",
						str
					)
				) {
					val split = ":"
					// strArr[1] is shown as the number and strArr[2] as the message, so at least
					// three entries are needed.
					val strArr = l.a(
						findViewById<AppCompatButton>(R.id.operate_acb1).run {
							text = getString(R.string.sms_send_messages)
							visibility = View.VISIBLE
							historyBean.content
						}, split
					)
					findViewById<AppCompatButton>(R.id.operate_acb1).run {
						setOnClickListener(SendSmsListener(strArr))
					}
					findViewById<AppCompatButton>(R.id.operate_acb2).run {
						setupActionButton(this, getString(R.string.number), strArr[1])
					}
					findViewById<AppCompatButton>(R.id.operate_acb3).run {
						setupShareButton(this)
					}
					contentTv.text =
						"${contentTv.text}" + getString(R.string.sms_number) + ": ${strArr[1]}${
							"\n"
						}${getString(R.string.sms_message)}: ${strArr[2]}"
				} else if (l.b(
						"geo:[\\-\\+]?((0|([1-8]\\d?)|9)(\\.\\d{1,10})?|90(\\.0{1,10})?),[\\-\\+]?(0(\\.\\d{1,10})?|([1-9](\\d)?)(\\.\\d{1,10})?|1[0-7]\\d{1}(\\.\\d{1,10})?|180(\\.0{1,10})?)",
						str
					)
				) {
					// The geo pattern limits latitude to 0 through 90 and longitude to 0 through
					// 180, each with an optional sign and up to ten decimals.
					val split = ","
					val strArr = l.a(historyBean.content, split)
					// Latitude is index 1 of l.a applied to strArr[0] with ":". Longitude is
					// strArr[1] as it stands.
					val location = l.a(strArr[0], ":")[1]
					findViewById<AppCompatButton>(R.id.operate_acb1).run {
						text = getString(R.string.location_show_map)
						visibility = View.VISIBLE
					}
					findViewById<AppCompatButton>(R.id.operate_acb1).run {
						// Uses the same OpenLinkListener as the URL branch.
						setOnClickListener(OpenLinkListener(this@ResultActivity))
					}
					findViewById<AppCompatButton>(R.id.operate_acb2).run {
						text = getString(R.string.location_get_directions)
						visibility = View.VISIBLE
					}
					findViewById<AppCompatButton>(R.id.operate_acb2).run {
						// OpenMapListener gets the latitude together with the full strArr.
						setOnClickListener(OpenMapListener(this@ResultActivity, location, strArr))
					}
					findViewById<AppCompatButton>(R.id.operate_acb3).run {
						setupShareButton(this)
					}
					contentTv.text =
						"${contentTv.text}" + getString(R.string.location_lat) + ": ${location}${
							"\n"
						}${getString(R.string.loction_lng)}: ${strArr[1]}"
				} else if (l.b(
						".*",
						str
					)
				) {
					// Both remaining cases show the same default actions, so content matching none
					// of the patterns above ends here.
					showDefaultActions()
				} else {
					showDefaultActions()
				}
			}
		}

	}

	@SuppressLint("SetTextI18n")
	private fun showDefaultActions() {
		findViewById<AppCompatButton>(R.id.operate_acb1).run {
			setupActionButton(
				this,
				getString(R.string.text_text),
				historyBean.content
			)
		}
		findViewById<AppCompatButton>(R.id.operate_acb2).run {
			setupShareButton(this)
		}
		findViewById<TextView>(R.id.content_tv).run {
			this.text = historyBean.content
		}

	}

	private fun setupActionButton(
		acb: AppCompatButton,
		prefix: String,
		content: String
	) {
		// The label is copy_content formatted with prefix. The click copies content as captured
		// here.
		val textContent = getString(R.string.copy_content, prefix)
		acb.run {
			visibility = View.VISIBLE
			text = textContent
			setOnClickListener {
				copyToClipboard(this@ResultActivity, content)
			}
		}

	}

	private fun setupShareButton(acb: AppCompatButton) {
		val textContent = getString(R.string.share)
		acb.run {
			visibility = View.VISIBLE
			text = textContent
			// At click time, the record's content is wrapped by n0.W and the result is given to
			// n0.c0.
			setOnClickListener { n0.c0(n0.W(historyBean.content)) }
		}
	}

	fun openGoogleSearch() {
		// The raw content goes into the q parameter unchanged. The domain suffix comes from
		// h.a(h.b, this).
		val query = getHistory().content
		val googleUrl =
			"http://www.google.${h.a(h.b, this@ResultActivity)}/m/products?q=$query"
		val intent = Intent(Intent.ACTION_VIEW, Uri.parse(googleUrl)).apply {
			// Flagged CLEAR_TOP with NEW_TASK like the other intents built here, and started
			// through n0.c0.
			flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
		}
		n0.c0(intent)
	}

	fun openContentUrl() {
		// Called from the URL branch and through openContentUrlOf. The content is parsed as the
		// URI unchanged.
		val url = getHistory().content
		val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
			flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
		}
		n0.c0(intent)
	}

	override fun onBackPressed() {
		// super.onBackPressed is not called. BackPressHook.onBack runs first, then a native ad
		// load is requested with a null second argument.
		BackPressHook.onBack()

		AdManager.instance.loadNative(this, null)
	}
}
