/*
 * Shows the page whose address arrives in the launching intent's "url" extra inside a WebView, and
 * titles the screen from that same address. A large spinner is built in code, centred in the
 * layout and shown while the WebView stays hidden. The WebViewClient swaps the two when a page
 * finishes and hides the spinner with a toast when the main page fails. Link taps are loaded back
 * into the same WebView rather than handed to another app.
 */
package com.elbevio.independentpersian.view

import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.elbevio.independentpersian.R

class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.web_view_activity)
        val webView = findViewById<WebView>(R.id.web_view)
        val titleText = findViewById<TextView>(R.id.title_text)
        // The !! makes a launch without a "url" string extra throw here, so every caller must
        // supply it.
        val url = intent?.extras?.getString("url")!!
        // Any address containing this digit sequence gets the terms title, and every other address
        // gets the privacy title.
        if (url.contains("6751")) {
            titleText.text = getString(R.string.terms_conditions)
        } else {
            titleText.text = getString(R.string.privacy_policy)
        }
        val layout = findViewById<RelativeLayout>(R.id.layout)
        val progressBar = ProgressBar(this, null, android.R.attr.progressBarStyleLarge)
        // These sizes are raw pixels, not dp, so the spinner's size on screen changes with screen
        // density.
        val params = RelativeLayout.LayoutParams(100, 100)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        layout.addView(progressBar, params)
        progressBar.visibility = View.VISIBLE // To Show ProgressBar
        // The WebView is set to INVISIBLE rather than GONE, so it keeps its layout space while the
        // page loads behind the spinner.
        webView.visibility = View.INVISIBLE
        webView.webViewClient = object : WebViewClient() {
            // This older overload and the request-based one below both load the target themselves
            // and return true, so navigation stays in this WebView on every API level.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                view.loadUrl(request.url.toString())
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                progressBar.visibility = View.GONE
                // The WebView is only made visible here; the error handler below hides the spinner
                // but leaves the WebView hidden.
                webView.visibility = View.VISIBLE
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                Toast.makeText(applicationContext, getString(R.string.error), Toast.LENGTH_SHORT).show()
                progressBar.visibility = View.GONE
            }

            // Forwards the page's own failures to the older overload so both error callbacks show
            // the same toast; a failed image or script of a loading page is no error of the page.
            override fun onReceivedError(view: WebView, req: WebResourceRequest, rerr: WebResourceError) {
                if (req.isForMainFrame) onReceivedError(view, rerr.errorCode, rerr.description.toString(), req.url.toString())
            }
        }
        // Loading starts only after the client is attached, so the first page already reaches
        // these callbacks.
        webView.loadUrl(url)
    }
}
