package com.calldorado.android.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import app.consent.AesCipher;
import cipher.RequestCipher;
import cipher.ResponseCipher;

import com.calldorado.analytics.AdEventLogger;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.service.scrapping.DataSource;
import com.calldorado.data.Search;
import com.calldorado.data.LookupResult;
import com.calldorado.util.AreaCodeUtil;
import com.calldorado.util.Base64Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUtilityService extends IntentService
{
    private static int cipherOffset;
    private static char[] decodeTable;
    private static byte[] keyBytes;
    private static int keyOffset;
    private static boolean useCharTable;
    private static boolean reverseDecode;

    static
    {
        initDecodeTables();
        initKeys();
    }

    private static final String logTag = DataUtilityService.class.getSimpleName();

    protected static final ReentrantLock lock = new ReentrantLock();
    private String country;
    private String prefix;
    private String phoneNumber;

    /*
     * Servers, production by default
     */
    private String sourceUrl = "https://cs.lookup.example/data-source";
    private String parseUrl = "https://cs.lookup.example/data-parse";
    private String errorUrl = "https://cs.lookup.example/data-error";
    private final int timeoutMs;
    private boolean commError = false;
    private byte[] sessionKey;
    private String requestData = null;
    private long lookupStartTime;
    private int scrapTimeMs = 0;
    private int dataSourceTimeMs = 0;

    private int iterationCount = 0;
    private String sourceNames = "";
    private String status = "";

    private static String[] userAgents = new String[]{"Mozilla/5.0 (Windows NT 6.3; rv:36.0) Gecko/20100101 Firefox/36.0", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:40.0) Gecko/20100101 Firefox/40.1", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10; rv:33.0) Gecko/20100101 Firefox/33.0", "Mozilla/5.0 (X11; Linux i586; rv:31.0) Gecko/20100101 Firefox/31.0", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:31.0) Gecko/20130401 Firefox/31.0", "Mozilla/5.0 (Windows NT 5.1; rv:31.0) Gecko/20100101 Firefox/31.0", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:29.0) Gecko/20120101 Firefox/29.0", "Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:25.0) Gecko/20100101 Firefox/29.0", "Mozilla/5.0 (X11; OpenBSD amd64; rv:28.0) Gecko/20100101 Firefox/28.0", "Mozilla/5.0 (X11; Linux x86_64; rv:28.0) Gecko/20100101 Firefox/28.0", "Mozilla/5.0 (Windows NT 6.1; rv:27.3) Gecko/20130101 Firefox/27.3", "Mozilla/5.0 (Windows NT 6.2; Win64; x64; rv:27.0) Gecko/20121011 Firefox/27.0", "Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:25.0) Gecko/20100101 Firefox/25.0", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.6; rv:25.0) Gecko/20100101 Firefox/25.0", "Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:24.0) Gecko/20100101 Firefox/24.0", "Mozilla/5.0 (Windows NT 6.0; WOW64; rv:24.0) Gecko/20100101 Firefox/24.0", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.8; rv:24.0) Gecko/20100101 Firefox/24.0", "Mozilla/5.0 (Linux; U; Android 4.0.3; ko-kr; LG-L160L Build/IML74K) AppleWebkit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30", "Mozilla/5.0 (Linux; U; Android 4.0.3; de-ch; HTC Sensation Build/IML74K) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30", "Mozilla/5.0 (Linux; U; Android 2.3; en-us) AppleWebKit/999+ (KHTML, like Gecko) Safari/999.9", "Mozilla/5.0 (Linux; U; Android 2.3.4; fr-fr; HTC Desire Build/GRJ22) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_9_3) AppleWebKit/537.75.14 (KHTML, like Gecko) Version/7.0.3 Safari/7046A194A", "Mozilla/5.0 (iPad; CPU OS 6_0 like Mac OS X) AppleWebKit/536.26 (KHTML, like Gecko) Version/6.0 Mobile/10A5355d Safari/8536.25", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_7_3) AppleWebKit/534.55.3 (KHTML, like Gecko) Version/5.1.3 Safari/534.53.10", "Mozilla/5.0 (iPad; CPU OS 5_1 like Mac OS X) AppleWebKit/534.46 (KHTML, like Gecko ) Version/5.1 Mobile/9B176 Safari/7534.48.3", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_8; de-at) AppleWebKit/533.21.1 (KHTML, like Gecko) Version/5.0.5 Safari/533.21.1", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_7; da-dk) AppleWebKit/533.21.1 (KHTML, like Gecko) Version/5.0.5 Safari/533.21.1"};

    public DataUtilityService()
    {
        super("DataUtilityService");

        timeoutMs = 10000;
        commError = false;
        requestData = null;
        scrapTimeMs = 0;
        dataSourceTimeMs = 0;
        iterationCount = 0;
        sourceNames = "";
        status = "";

    }

    @Override
    public void onCreate()
    {

        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        Random random = new SecureRandom();
        sessionKey = new byte[16];
        random.nextBytes(sessionKey);
        buildRequestData(intent);
        if (requestData == null)
        {
            return;
        }
        /*
        Check if staging server should be used or not
         */

        if (CalldoradoApplication.getInstance(this).getConfig().isStaging())
        {

            sourceUrl = "http://cs-staging.lookup.example/data-source";
            parseUrl = "http://cs-staging.lookup.example/data-parse";
            errorUrl = "http://cs-staging.lookup.example/data-error";


        } else {
            sourceUrl = "https://cs.lookup.example/data-source";
            parseUrl = "https://cs.lookup.example/data-parse";
            errorUrl = "https://cs.lookup.example/data-error";

        }


        lookupStartTime = System.currentTimeMillis();

        String result = postEncryptedRequest("https://cs.lookup.example/data-source", requestData); //request data from first server

        DiagnosticLog.debug(logTag, "data-lookup = " + result);
        dataSourceTimeMs = (int) (System.currentTimeMillis() - lookupStartTime);


        if (result != null)
        {
            String[] results = result.split("&");
            String[] iv = results[0].split("");
            String[] data = results[1].split("DATA=");
            /*
             * Retrieving server response
             */
                String newData = null;

            try
            {

                byte[] ivString = Base64Util.decode(iv[1].getBytes("UTF-8"));
                byte[] dataString = Base64Util.decode(data[1].getBytes("UTF-8"));

                newData = decryptString(dataString, ivString);
                DiagnosticLog.debug(logTag, "from server " + newData);

            } catch (IOException e)
            {
                e.printStackTrace();
            }

            try
            {
                parseResponse(newData);//parse the results first server

            } catch (Exception e)
            {

                sendResultBroadcast(null);
                e.printStackTrace();

            }
        } else
        {

            commError = true;
            sendResultBroadcast(null);
        }
    }

    private void buildRequestData(Intent intent)
    {

        country = intent.getStringExtra("country");  //get country, prefix and phonenumber
        prefix = intent.getStringExtra("prefix");
        phoneNumber = intent.getStringExtra("number");

            if (phoneNumber != null && prefix != null)
            {

                phoneNumber = phoneNumber.replace(prefix, "");   //strip phone number of prefix

                prefix = prefix.replace("+", "");    //if prefix contains "+" sign, remove this character

            DiagnosticLog.debug(logTag, "Number: " + phoneNumber);
            DiagnosticLog.debug(logTag, "Prefix: " + prefix);


            if (prefix.equals("91"))
            {
                DiagnosticLog.debug(logTag, "Indian number!");

                if (phoneNumber.startsWith("0"))
                {
                    phoneNumber = phoneNumber.substring(1); //drop the leading zero only
                }

                String indianPhonePrefix = null;
                String indianPhoneNumber = null;
                for (String id : AreaCodeUtil.INDIAN_AREA_CODES)
                {
                    if (phoneNumber.startsWith(id))
                    {
                        indianPhonePrefix = id;
                        indianPhoneNumber = phoneNumber.substring(id.length());
                        DiagnosticLog.debug(logTag, "Indian area code: " + indianPhonePrefix);
                        DiagnosticLog.debug(logTag, "Indian phone number: " + indianPhoneNumber);
                        break;
                    }
                }

                if (indianPhonePrefix != null)
                {
                    phoneNumber = indianPhonePrefix + "/" + indianPhoneNumber;
                }
            }

            requestData = "country=" + country + ";" + "prefix=" + prefix + ";" + "number=" + phoneNumber;
            DiagnosticLog.debug(logTag, "Data: " + requestData);

        } else
        {
            requestData = null;
        }

    }

    private void parseResponse(String response) throws IOException
    {

        ArrayList<DataSource> dataSourcesList = new ArrayList<>();
        String[] str = response.split(";", 2);
        String[] remove = str[0].split("=");
        String responseCode = remove[1];
        DiagnosticLog.debug(logTag, remove[0] + " : " + remove[1]);
        if (responseCode.equalsIgnoreCase(""))
        {


            String[] dataSources = (response.substring(response.indexOf("[") + 1, response.lastIndexOf("]"))).split("\\|"); //split response with square parentheses


            /*
            Populates a list of data sources to scrap
             */

            if (dataSources.length > 0)
            {


                if (dataSources[0].length() > 0)
                {


                    for (String dataSource : dataSources)
                    {
                        String[] urlAndDs = dataSource.split(";");

                        String url = "";
                        String ds = "";
                        String matchString = "";

                        for (int h = 0; h < urlAndDs.length; h++)
                        {
                            String[] values = urlAndDs[h].split("=", 2);

                            if (h != 0)
                            {
                                if (h == 1)
                                {
                                    ds = values[1];
                                    DiagnosticLog.debug(logTag, "datasource from DS: " + ds);
                                } else if (h == 2)
                                {
                                    matchString = values[1];
                                    DiagnosticLog.debug(logTag, "Match String from DS: " + matchString);
                                }
                            } else
                            {
                                url = values[1];
                                DiagnosticLog.debug(logTag, "Url from DS: " + url);
                            }


                        }//h

                        dataSourcesList.add(new DataSource(url, ds, matchString));
                    }


                    /*
                    End of list population
                     */
                    long startTime = System.currentTimeMillis();//start timer

                    boolean oneSuccess = false;//tells if any of the data-sources returned a match
                    String html = null;
                    DataSource dataSource = null;


                            /*
                            Requests the html of each webpage
                             */
                    for (DataSource dataSourcex : dataSourcesList)
                    {
                        html = queryDataSource(dataSourcex);

                        if (html != null)
                        {
                            oneSuccess = true;
                            dataSource = dataSourcex;
                            break;
                        }
                    }

                    scrapTimeMs = (int) (System.currentTimeMillis() - startTime);

                    if (!oneSuccess)
                    {
                        sendResultBroadcast(null);
                        return;
                    }

                    /*
                    Sends the html to the parser server.
                     */

                    String parserResponse = sendToParser(dataSource.getName(), html); //send the html to parser on server


                    if (parserResponse != null)
                    {
                        String[] results = parserResponse.split("&");

                        String festi = results[0];
                        String[] iv = festi.split("");
                        String[] data = results[1].split("DATA=");

                        String newData = null;

                        try
                        {
                            byte[] ivString = Base64Util.decode(iv[1].getBytes("UTF-8"));
                            byte[] dataString = Base64Util.decode(data[1].getBytes("UTF-8"));
                            newData = decryptString(dataString, ivString);
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        if (newData != null)
                        {
                            DiagnosticLog.debug(logTag, "Response from dataparser server = " + newData + ":");

                            String[] response2 = newData.split(";", 2);
                            String[] remove2 = response2[0].split("=");
                            String parserResponseCode = remove2[1];
                            String parserResultJson = response2[1];

                            if (parserResponseCode.equalsIgnoreCase(""))
                            {
                                DiagnosticLog.debug(logTag, "RESPONSE CODE OK");

                                if (parserResultJson != null)
                                {
                                    String[] jsonString = parserResultJson.split("=", 2);

                                    String jsonString_ = jsonString[1];
                                    DiagnosticLog.debug(logTag, jsonString_);

                                    /*
                                     * Parsing the json
                                     */
                                    try
                                    {
                                        if (jsonString_ != null)
                                        {
                                            JSONObject json = new JSONObject(jsonString_);
                                            LookupResult lookupresult = LookupResult.fromJson(json);
                                            DiagnosticLog.debug(logTag, lookupresult.toString());

                                            reportDataSources(lookupresult);
                                            Search search = Search.fromLookupResult(lookupresult);
                                            sendResultBroadcast(search);
                                        } else
                                        {
                                            sendResultBroadcast(null);
                                        }


                                        commError = false;


                                    } catch (JSONException e)
                                    {
                                        sendResultBroadcast(null);
                                        e.printStackTrace();
                                        return;
                                    } catch (NullPointerException e){
                                        sendResultBroadcast(null);
                                        e.printStackTrace();
                                        return;
                                    }
                                } else
                                {
                                    sendResultBroadcast(null);
                                    return;
                                }
                            } else
                            {

                                sendResultBroadcast(null);

                            }
                        } else
                        {
                            sendResultBroadcast(null);
                        }
                    } else
                    {

                        sendResultBroadcast(null);
                    }//scrapping done
                } else{
                    return;
                }
            }

        } else{
            return;
        }
    }

    private static String readStream(InputStream is)
    {
        BufferedReader rd = null;
        StringBuilder sb = new StringBuilder();
        String line;
        try
        {
            rd = new BufferedReader
                    (new InputStreamReader(is));
            while ((line = rd.readLine()) != null)
            {
                sb.append(line);
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            if (rd != null)
            {
                try
                {
                    rd.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    private String queryDataSource(DataSource dataSource)
    {
        String returnData = null; //return data/ html
        String sourceName = dataSource.getName();  //datasource web site names
        //adding the data source name to the list of queried sources

        iterationCount++;
        if (sourceNames.isEmpty())
        {
            sourceNames += sourceName;
        } else
        {
            sourceNames += ":" + sourceName;
        }
        String url = dataSource.getUrl().replace(" ", "");   //store url after removing white space
        try
        {
            URL requestUrl = new URL(url);
                DiagnosticLog.debug(logTag, "request Url = " + requestUrl);

            HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection(); //open connection to the data source

            int randomUA = new Random().nextInt(userAgents.length);
            if(randomUA != 0){
                randomUA -=1;
            }
            connection.setRequestProperty("User-Agent", userAgents[randomUA]);

            connection.setUseCaches(false);
            connection.connect();

            int requeststatusCode = connection.getResponseCode(); //get status code
            DiagnosticLog.debug(logTag, "requeststatusCode =" + requeststatusCode);

            if (requeststatusCode == 200)
            { //web site returned response
                DiagnosticLog.debug(logTag, "external http ok");

                returnData = readStream(connection.getInputStream()); //return response
                DiagnosticLog.debug(logTag, "Response external: " + returnData);
                //find keyword in response
                boolean containsMatch = returnData.contains(dataSource.getMatchString());
                connection.disconnect();
                if (containsMatch)
                {

                    DiagnosticLog.debug(logTag, "response contains string"); //print response
                } else
                {
                    DiagnosticLog.debug(logTag, "response dont contains string"); //print response
                    sendError("MISSING_MATCHSTRING",dataSource.getName());
                    return null;
                }
            } else
            {
                connection.disconnect();
                return null;
            }

        } catch (IOException e)
        {

            e.printStackTrace();
        }
        return returnData;
    }

    private String postEncryptedRequest(String apiUrl, String requestData)
    {
        DiagnosticLog.debug(logTag, "url=" + apiUrl + "-" + "data=" + requestData);
        int statusCode;

        HttpURLConnection connection = null;

        AesCipher aes = RequestCipher.create((decodeChars(null, 127, null, "")).intern(), (decodeChars(null, 127, null, "")).intern().getBytes(), sessionKey);  //getting key and iv
        RequestCipher.init(aes);
        byte[] encryptedbytes = aes.execute(requestData.getBytes());
        String ivString = Base64Util.encode(encryptedbytes);
        String dataString = Base64Util.encode(sessionKey);

        Map<String, String> params = new HashMap<>();
        params.put("", dataString);
        params.put("", ivString);

            /*
            Create a string with all the parameters
             */
        StringBuilder postData = new StringBuilder();
        boolean firstTime = true;

        for (Map.Entry<String, String> param : params.entrySet())
        {
            if (firstTime)
            {
                firstTime = false;
            } else
            {
                postData.append("&");
            }
            try
            {
                postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            postData.append("=");
            try
            {
                postData.append(URLEncoder.encode(param.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

        }

        try
        {
            URL apiURL = new URI(apiUrl).toURL();
            connection = (HttpURLConnection) apiURL.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 Example Website");  //set appropriate headers
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");  //
            connection.setRequestProperty("Content-Length", Integer.toString(postData.toString().length()));  //
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            OutputStream os = new BufferedOutputStream(connection.getOutputStream());
            Writer writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(postData.toString());  //writing the string buffer

            writer.flush();
            writer.close();
            os.close();

            connection.connect();
            statusCode = connection.getResponseCode();

        } catch (Exception e)
        {
            DiagnosticLog.debug("scraping", "da error = " + e);
            statusCode = 503;
        }


        StringBuilder result = new StringBuilder();
        if (statusCode == 200)
        {

            String responseContent;
            try
            {
                BufferedInputStream in = new BufferedInputStream(connection.getInputStream());

                InputStreamReader reader = new InputStreamReader(in, Charset.forName("UTF-8"));

                Scanner s = new Scanner(reader).useDelimiter("");
                responseContent = s.hasNext() ? s.next() : "";
                result.append(responseContent);

            } catch (IOException e)
            {
                e.printStackTrace();
            }

            DiagnosticLog.debug(logTag, "Server response string: " + result.toString());


            return result.toString();

        } else
        {
            DiagnosticLog.debug(logTag, "comm error at first server = " + statusCode);
            return null;
        }
    }

    private String sendToParser(String dsName, String htmlResponse)
    {
        DiagnosticLog.debug(logTag, "requestScrappingServerWithHtml");
        int statusCode;
        HttpURLConnection connection = null;
        String responseString = null;


        StringBuilder jsonString = new StringBuilder();

        jsonString.append("number=").append(phoneNumber).append(";")
                .append("status=").append(status).append(";")
                .append("s_time=").append(scrapTimeMs).append(";")
                .append("s_iteration=").append(iterationCount).append(";")
                .append("source_names=").append(sourceNames).append(";")
                .append("ds_time=").append(dataSourceTimeMs).append(";")
                .append("datasource=").append(dsName).append(";")
                .append("html=").append(htmlResponse);

        DiagnosticLog.debug(logTag, "parser data= " + jsonString.toString());

        AesCipher aes = RequestCipher.create((decodeChars(null, 127, null, "")).intern(), (decodeChars(null, 127, null, "")).intern().getBytes(), sessionKey);  //getting key and iv
        RequestCipher.init(aes);
        byte[] encryptedbytes = aes.execute(jsonString.toString().getBytes());


            /*
             * Hashmap to store parameters passed to server
             */

        Map<String, String> params = new HashMap<>();

        params.put("", Base64Util.encode(encryptedbytes)); //base 64 encoding
        params.put("", Base64Util.encode(sessionKey));

            /*
            Create a string with all the parameters
             */

        StringBuilder postData = new StringBuilder();

        boolean firstTime = true;
        for (Map.Entry<String, String> param : params.entrySet())
        {
            if (firstTime)
            {
                firstTime = false;
            } else
            {
                postData.append("&");
            }
            try
            {
                postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            postData.append("=");
            try
            {
                postData.append(URLEncoder.encode(param.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

        }

        try
        {
            URL apiURL = new URI("https://cs.lookup.example/data-parse").toURL();
            DiagnosticLog.debug(logTag, "parser url = " + apiURL);
            connection = (HttpURLConnection) apiURL.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 Example Website");  //set appropriate headers
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Length", Integer.toString(postData.toString().length()));  //
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            OutputStream os = new BufferedOutputStream(connection.getOutputStream());
            Writer writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(postData.toString());  //write parameters to server

            writer.flush();
            writer.close();
            os.close();

            connection.connect();
            statusCode = connection.getResponseCode();
            DiagnosticLog.debug(logTag, "parser status code = " + statusCode);
        } catch (Exception e)
        {

            statusCode = 503;
        }


        StringBuilder result = new StringBuilder();
        if (statusCode == 200)
        {

            String responseContent;
            try
            {
                BufferedInputStream in = new BufferedInputStream(connection.getInputStream());

                InputStreamReader reader = new InputStreamReader(in, Charset.forName("UTF-8"));
                Scanner s = new Scanner(reader).useDelimiter("");
                responseContent = s.hasNext() ? s.next() : "";
                result.append(responseContent);

            } catch (IOException e)
            {
                e.printStackTrace();
            }


            responseString = result.toString();
        }
        DiagnosticLog.debug(logTag, "DataParser response = " + responseString);
        return responseString;
    }

    private void reportDataSources(LookupResult response)
    {
        long timeSpent = System.currentTimeMillis() - lookupStartTime;

        ArrayList<String> lookupProviders = new ArrayList<>();
        if (response.getProviderCount() > 1)
        {
            for (String s : response.getProviders().split(",", response.getProviderCount()))
            {
                if (!s.equals(response.getProviders()))
                {
                    lookupProviders.add(s);
                }
            }
        } else
        {
            DiagnosticLog.debug(logTag, "succes on first external lookup");
        }

        AdEventLogger.logLookupProviders(this, lookupProviders, response.getSuccessfulProvider(), response.getLookupType(), timeSpent);


    }

    private void sendError(String errorName, String datasourceName)
    {
        StringBuilder jsonString = new StringBuilder();

        status = status;

        jsonString.append("phonenumber=").append(phoneNumber)
                .append("error_name=").append(errorName)
                .append("datasource=").append(datasourceName);
        DiagnosticLog.debug(logTag, "Sending error : " + jsonString);

        AesCipher aes = RequestCipher.create((decodeChars(null, 127, null, "")).intern(), (decodeChars(null, 127, null, "")).intern().getBytes(), sessionKey);  //getting key and iv
        RequestCipher.init(aes);
        byte[] encryptedbytes = aes.execute(jsonString.toString().getBytes());


            /*
             * Hashmap to store parameters passed to server
             */

        Map<String, String> params = new HashMap<>();

        params.put("", Base64Util.encode(encryptedbytes)); //base 64 encoding
        params.put("", Base64Util.encode(sessionKey));

            /*
            Create a string with all the parameters
             */
        boolean firstTime = true;

        StringBuilder postData = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet())
        {
            if (firstTime)
            {
                firstTime = false;
            } else
            {
                postData.append("&");
            }
            try
            {
                postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            postData.append("=");
            try
            {
                postData.append(URLEncoder.encode(param.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

        }

        DiagnosticLog.debug(logTag, "String : " + postData.toString());
        HttpURLConnection connection = null;
        int statusCode;
        try
        {
            DiagnosticLog.debug(logTag, "Sending error!!!!!!");

            URL apiURL = new URI("https://cs.lookup.example/data-error").toURL();
            connection = (HttpURLConnection) apiURL.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 Example Website");  //set appropriate headers
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Length", Integer.toString(postData.toString().length()));  //
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);

            OutputStream os = new BufferedOutputStream(connection.getOutputStream());
            Writer writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

            writer.write(postData.toString());

            writer.flush();
            writer.close();
            os.close();

            connection.connect();
            statusCode = connection.getResponseCode();
            DiagnosticLog.debug(logTag, "http code = " + statusCode);


        } catch (Exception e)
        {
            DiagnosticLog.debug(logTag, "Something wrong : " + e);
        }
    }

    private void sendResultBroadcast(Search search)
    {
        Intent intent = new Intent();
        intent.setAction("com.calldorado.android.intent.SCRAPPING_COMM_END");
        if (commError)
        {
            intent.putExtra("errorString", "communication error");
        }
        intent.putExtra("search", search);
        intent.putExtra("senderClidInit", CalldoradoApplication.getInstance(getApplicationContext()).getConfigs().getConfigLoader().getClid());
        Context applicationContext = getApplicationContext();
        String packageName;
        try
        {
            // class and method are resolved by reflection from the key table
            byte classKey = keyBytes[38];
            Class<?> targetClass = Class.forName(buildKeyString(classKey, classKey, (byte) (classKey - 1)));
            byte methodKey = (byte) (keyOffset & 5);
            packageName = (String) targetClass.getMethod(buildKeyString(methodKey, methodKey, (byte) -keyBytes[4]), (Class<?>[]) null)
                    .invoke(applicationContext, (Object[]) null);
        } catch (final Throwable t)
        {
            final Throwable cause = t.getCause();
            if (cause != null)
            {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(t);
        }
        intent.setPackage(packageName);
        sendBroadcast(intent);
    }

    private static String decryptString(byte[] bytes, byte[] IV) throws UnsupportedEncodingException
    {

        AesCipher aesSettings = ResponseCipher.create((decodeChars(null, 127, null, "")).intern(), (decodeChars(null, 127, null, "")).intern().getBytes(), IV);  //getting key and iv
        ResponseCipher.init(aesSettings);
        byte[] decrypted = aesSettings.execute(bytes);    //decrypting server response


        String string = new String(decrypted, 0, decrypted.length, "UTF-8"); //converting back to string

        return string;

    }

    /*
     * Decodes an obfuscated string through the decode table, reading the
     * bytes of "to", the chars of "from" or the given ints in reverse order.
     */
    private static String decodeChars(String from, int b, int[] thingy, String to)
    {
        byte[] bytes = null;
        if (to != null)
        {
            try
            {
                bytes = to.getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e)
            {
                throw sneakyThrow(e);
            }
        }
        char[] chars = from != null ? from.toCharArray() : null;
        char[] table = decodeTable;
        int offset = cipherOffset;
        if (reverseDecode)
        {
            int length = bytes.length;
            char[] decoded = new char[length];
            for (int k = 0; k < length; k++)
            {
                decoded[k] = (char) (table[bytes[length - 1 - k] + b] - offset);
            }
            return new String(decoded);
        }
        if (useCharTable)
        {
            int length = chars.length;
            char[] decoded = new char[length];
            for (int k = 0; k < length; k++)
            {
                decoded[k] = (char) (table[chars[length - 1 - k] - b] - offset);
            }
            return new String(decoded);
        }
        int length = thingy.length;
        char[] decoded = new char[length];
        for (int k = 0; k < length; k++)
        {
            decoded[k] = (char) (table[thingy[length - 1 - k] - b] - offset);
        }
        return new String(decoded);
    }

    static void initDecodeTables(){

        cipherOffset = 220;
        useCharTable = true;
        reverseDecode = true;

        decodeTable = new char[] {};

    }

    private static void initKeys() {
        keyBytes = new byte[] {};
        keyOffset = 227;
    }

    /*
     * Builds a string from the key table, starting at the given offset.
     */
    private static String buildKeyString(int index, int deg1, short offset) {
        byte[] b = keyBytes;
        int o = offset + 4;
        int len = 23 - index * 9;
        int val = deg1 * 6 + 97;

        byte[] dec = new byte[len];
        int to = len - 1;
        int i = 0;

        if (b == null) {
            val = to + -val - 8;
        }

        while (true)
        {
            o++;
            dec[i] = ((byte) val);
            if (i == to) {
                return new String(dec, 0);
            }
            i++;
            val = val + -b[o] - 8;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable throwable) throws T
    {
        throw (T) throwable;
    }
}
