/*
 * Reads a form page as XML and pulls out the first form's action and the name/value pairs of its
 * inputs. Both public methods parse with readXml and query an absolute XPath, so they find only a
 * form directly under /html/body and inputs directly under that form, and markup that is not
 * well-formed XML parses to null.
 */
package com.ralvilix.digital.core.util

import android.util.Log
import java.io.StringReader
import java.util.HashMap
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathExpressionException
import javax.xml.xpath.XPathFactory
import org.w3c.dom.Document
import org.w3c.dom.NodeList
import org.xml.sax.InputSource

class HtmlParser {
	companion object {
		@Throws(ParserConfigurationException::class, XPathExpressionException::class)
		fun getFormAction(htmlString: String): String {
			val doc = HtmlParser.readXml(htmlString)
			var expression = "/html/body/form"
			val xPath = XPathFactory.newInstance().newXPath()
			val nodes = xPath.evaluate(expression, doc, XPathConstants.NODESET) as NodeList
			var result = ""
			// Only the first matching form is read; with no form or no action attribute the result
			// is an empty string.
			if (nodes.length > 0 && nodes.item(0).attributes.length > 0) {
				for (q in 0..(nodes.item(0).attributes.length - 1)) {
					val item = nodes.item(0).attributes.item(q)
					if (item.nodeName == "action") {
						result = item.nodeValue
					}
				}
			}
			Log.d("HtmlParser", result)
			return result
		}

		@Throws(ParserConfigurationException::class, XPathExpressionException::class)
		fun getPostData(htmlString: String): HashMap<String, String> {
			val doc = HtmlParser.readXml(htmlString)
			val expression = "/html/body/form/input"
			val xPath = XPathFactory.newInstance().newXPath()
			val nodes = xPath.evaluate(expression, doc, XPathConstants.NODESET) as NodeList
			val result = HashMap<String, String>()
			if (nodes.length > 0) {
				for (i in 0..(nodes.length - 1)) {
					// An input without a name is stored under the empty key, and one without a
					// value gets an empty value; a later input with the same name replaces the
					// earlier value.
					var key = ""
					var value = ""
					if (nodes.item(i).attributes.length > 0) {
						for (q in 0..(nodes.item(i).attributes.length - 1)) {
							val item = nodes.item(i).attributes.item(q)
							if (item.nodeName == "name") {
								key = item.nodeValue
							}
							if (item.nodeName == "value") {
								value = item.nodeValue
							}
						}
					}
					result[key] = value
				}
			}
			Log.d("HtmlParser", "$result")
			return result
		}

		@Throws(ParserConfigurationException::class)
		private fun readXml(htmlString: String): Document? {
			val factory = DocumentBuilderFactory.newInstance()
			val builder = factory.newDocumentBuilder()
			return try {
				builder.parse(InputSource(StringReader(htmlString)))
			} catch (e: Exception) {
				null
			}
		}
	}

}
