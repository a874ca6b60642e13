/*
 * Standalone entry point that reads host and port from the command-line arguments, builds an
 * amRecommender for that server, and sends two pipe-delimited transaction lines to the
 * "user_transaction" table, printing a message if the call reports failure. The constructor parses
 * the arguments into fields that run then reads, so run depends on construction having set them.
 * After run returns, main waits for a key before exiting.
 */
package com.norsalin.recommender.test;

import com.norsalin.recommender.amRecommender;

import java.util.Properties;

/**
 * Transaction test - main class for standalone execution
 *
 */


public class xActionTest
{
    /**
     * Names matched, ignoring case, against the start of each command-line argument.
     */
    private static final String PARAM_host               = "host";
    private static final String PARAM_port               = "port";

  private String m_strServerHost;
  private int    m_iServerPort;


    private xActionTest( String[] args)
    {
        getParameters(args);
    }

    String GetParameter(String var, String[] args)
    {
        String param_value = null;
        for (int j = 0; j < args.length; j++)
        {
            String paramName = var;
            // An argument matches when it starts with the name, ignoring case. "port=9000" gives
            // "9000", a bare "port" gives "", and "portx" is skipped because the next character is
            // not '='. The loop never breaks, so the last matching argument wins, and no match
            // returns null.
            if (paramName.length() <= args[j].length() && paramName.equalsIgnoreCase(args[j].substring(0, paramName.length())))
            {
                if (paramName.length() == args[j].length())
                    param_value = "";
                else if (args[j].charAt(paramName.length()) == '=')
                {
                    param_value = args[j].substring(paramName.length() + 1);
                    // A leading quote is removed, and a trailing one too if present, so
                    // "host=\"srv\"" gives srv.
                    if (param_value.startsWith("\""))
                    {
                        param_value = param_value.substring(1);
                        if (param_value.endsWith("\""))
                            param_value = param_value.substring(0, param_value.length() - 1);
                    }
                }
            }
        }
        return param_value;
    }

    void getParameters(String[] args)
    {
        String paramString = null;
      // --- Set 'host' parameter --- //
      m_strServerHost = "localhost";

        paramString = GetParameter(  PARAM_host, args);
        if ( paramString != null )
            m_strServerHost = paramString;

        // --- Set 'port' parameter --- //
        m_iServerPort = 2620;

        paramString = GetParameter( PARAM_port, args);
        if ( paramString != null ) {
            try {
                // A non-numeric value such as "port=abc" falls back to 2620, the same as an absent
                // port.
                m_iServerPort = Integer.parseInt( paramString );
            }
            catch(NumberFormatException e) {
                m_iServerPort = 2620;
            }
        }

    }


    /** Main function, used for standalone execution */
    public static void main(String[] args)
    {

        xActionTest xTest = new xActionTest( args );
        xTest.run();


        System.out.println("");
        System.out.println("Press [return] to continue...");
        try {
            // Reads one byte so the console stays open. Any exception is ignored, so main ends
            // either way.
            System.in.read();
        }
        catch(Exception ex) { }
    }


    public void run()
    {


        amRecommender rec = new amRecommender(1, m_strServerHost, m_iServerPort);


        System.out.println();
        System.out.println("Testing addTransactions(): host " + m_strServerHost + ":" + m_iServerPort );
        System.out.println("--------------------------------------------------");

        Properties format = new Properties();
        // Four columns with a type name and no value column; the "|" delimiter matches the lines
        // below.
        format.put("format", "user_id,item_id, type_name, timestamp");
        format.put("delimiter","|");
        String lines[] = new String[2];
        lines[0] = new String("1000|654|UpsellView|921675549");
        lines[1] = new String("1001|1000|ShoppingCartCheckout|921675549");
       
        if (!rec.addTransactions("user_transaction", format, lines,  -1) ) 	 
          System.out.println("addTransaction failed");
   
    }
}
