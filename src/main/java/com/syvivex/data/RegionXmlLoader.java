/*
 * Fills the region database from the asset files dict/province.xml and dict/city.xml.
 * loadRegionData must run first, because it builds the shared DocumentBuilder. Each file is then
 * read RECORD by RECORD, and every child element goes to a field parser. The parsers hold provId
 * and areaId in static fields and insert a row when the name element arrives, so in each record
 * the code elements must come before the name. Running it again inserts every row again.
 */
package com.syvivex.data;

import com.syvivex.utils.Application;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RegionXmlLoader {

    private static DocumentBuilder documentBuilder;
    static String provId = null;
    static String areaId = null;

    public static void loadRegionData() {
        try {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilder = docBuilderFactory.newDocumentBuilder();
            loadXmlFile("province.xml");
            // loadXmlFile catches its own errors, so a failure in province.xml does not stop
            // city.xml from loading.
            loadXmlFile("city.xml");
        } catch (Exception e) {
        }
    }

    private static void loadXmlFile(String fileName) {
        try (InputStream in = Application.getInstance().getResources().getAssets().open("dict/" + fileName)) {
            Document doc = documentBuilder.parse(in);
            NodeList nodeList = doc.getDocumentElement().getChildNodes();
            System.out.println(nodeList.getLength());
            for (int i = 0; nodeList != null && i < nodeList.getLength(); i++) {
                Node record = nodeList.item(i);
                // Skips whitespace text nodes and any element under the root that is not RECORD.
                if (!"RECORD".equals(record.getNodeName())) {
                    continue;
                }
                NodeList items = record.getChildNodes();
                for (int j = 0; j < items.getLength(); j++) {
                    Node node = items.item(j);
                    if ("province.xml".equals(fileName)) {
                        parseProvince(node);
                    } else {
                        parseCity(node);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void parseProvince(Node node) {
        if ("provId".equals(node.getNodeName())) {
            provId = node.getTextContent();
        }
        if ("provName".equals(node.getNodeName())) {
            String provName = node.getTextContent();
            // Every row opens its own RegionDao and database connection, and the insert closes
            // that connection again.
            RegionDao regionDao = new RegionDao(Application.getInstance());
            regionDao.insertProvince(provId, provName);
        }
    }

    private static void parseCity(Node node) {
        if ("provId".equals(node.getNodeName())) {
            provId = node.getTextContent();
        }
        if ("areaId".equals(node.getNodeName())) {
            areaId = node.getTextContent();
        }
        if ("areaName".equals(node.getNodeName())) {
            String areaName = node.getTextContent();
            RegionDao regionDao = new RegionDao(Application.getInstance());
            regionDao.insertCity(provId, areaId, areaName);
        }
    }

}
