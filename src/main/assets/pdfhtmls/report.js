// Shared by every report page: reads the page's data file (written beside it by TaxReportBuilder)
// and shows it as a report. A row whose value is the number 0 is hidden, as the data file intends.
var LABELS = {
    year: "Year of assessment", nianfen: "Year of assessment", tst: "Tax computed at",
    quanbuyequan: "Net assessable value of wholly owned property", wyallyq: "Net assessable value of wholly owned property",
    bufenyequan: "Net assessable value of partly owned property", wyotheryq: "Net assessable value of partly owned property",
    xingfeng: "Salaries income", xinjinshouru: "Salaries income", jusuozuzhi: "Rental value of residence provided",
    jingyingyewu: "Business profits", jyywlr: "Business profits",
    ruxixiaojie: "Income subtotal", ruxizonge: "Total income", rxze: "Total income",
    zhichujikaizhi: "Outgoings and expenses", jinxiukaizhi: "Self-education expenses",
    csjk: "Approved charitable donations", cishanjuankuan: "Approved charitable donations",
    rktxqzxgk: "MPF contributions", qiangjijin: "MPF contributions", txjhgk: "MPF contributions",
    jsdklx: "Home loan interest", daikuanlixi: "Home loan interest",
    ziyuanMPF: "Annuity premiums and voluntary MPF contributions", baoxian: "Voluntary health insurance premiums",
    zzzjkc: "Domestic rent", fzsyfwkz: "Assisted reproductive service expenses",
    zzzszgkz: "Elderly residential care expenses", anlaoyuan: "Elderly residential care expenses", zzzgkz: "Elderly residential care expenses",
    wxgsywks: "Business losses", wxywks: "Business losses", sndjzks: "Losses brought forward",
    czsrlxze: "Interest on property loans", lxze: "Interest on property loans",
    peioukouchu: "Deductions from spouse",
    kouchuxiaoji: "Deductions subtotal", kouchurxze: "Income after deductions",
    kouchuhourxze: "Income after deductions", kouchuhouruxizonge: "Income after deductions",
    yhrs: "Basic / married person's allowance", jiben: "Basic / married person's allowance", disabled: "Personal disability allowance (persons)",
    znksndcs: "Child allowance (born in the year)", nianduzinv: "Child allowance (born in the year)", zinvall: "Child allowance (born in the year)",
    znqtndcs: "Child allowance (other years)", feinianduzinv: "Child allowance (other years)", zinvother: "Child allowance (other years)",
    dqmse: "Single parent allowance", danqing: "Single parent allowance",
    gyzm: "Dependent brother or sister allowance", xiongmei: "Dependent brother or sister allowance", gyxd: "Dependent brother or sister allowance",
    nl55: "Dependent parent 55-59 (living with)", tongzhu55: "Dependent parent 55-59 (living with)",
    othernl55: "Dependent parent 55-59 (not living with)", feitongzhu55: "Dependent parent 55-59 (not living with)",
    nl60: "Dependent parent 60+ (living with)", tongzhu60: "Dependent parent 60+ (living with)",
    othernl60: "Dependent parent 60+ (not living with)", feitongzhu60: "Dependent parent 60+ (not living with)",
    scsyr: "Disabled dependant allowance", shangcan: "Disabled dependant allowance", scgyr: "Disabled dependant allowance",
    kouchuxiaojie: "Allowances subtotal", yksrxse: "Net chargeable income", rixishie: "Net chargeable income",
    anleijiName: "Band", anleiji: "Tax on band", baifenbiName: "Rate (%) of band", yueName: "Remainder", yue: "Tax on remainder",
    tonji: "Tax at progressive rates", kjtitle: "Tax reduction", kjtitle2: "Tax reduction (standard rate)",
    skkjdsx: "Tax reduction", skkjdsx1: "Tax reduction", skjkdsx2: "Tax reduction (standard rate)",
    yjsk: "Tax payable", yjsk1: "Tax payable", yjsk2: "Tax payable", yjsk1Name: "Income", yjsk2Name: "Income",
    yjskbfb1Name: "Rate (%)", yjskbfb2Name: "Rate (%)",
    biaozhun15Name: "Standard rate: income", biaozhun15: "Standard rate: tax", biaozhunbfbName15: "Standard rate (%)",
    biaozhun25Name: "Standard rate: income above the limit", biaozhun25: "Standard rate: tax above the limit",
    biaozhunbfbName25: "Standard rate above the limit (%)", biaozhunkuanjian: "Standard rate: tax reduction",
    biaozhunyingjiaoshuikuan: "Standard rate: tax payable", shuikuan: "Tax payable at standard rate",
    shuikuankuanjian: "Tax reduction", yingjiaoshuikuan: "Tax payable", total: "Total", zongen: "Total",
    leijinshuilvjisuan: "Tax at progressive rates",
    jinge: "Assessable profits", jinge2: "Assessable profits", shou: "Tax on first HK$2,000,000",
    kuanjianqian: "Tax before reduction", kuanjianqian1: "Tax before reduction", kjtitle_: "Tax reduction",
    kuanjiansx: "Tax reduction", kuanjianhou: "Tax after reduction",
    suozhanbufenName1: "Partnership tax after reduction", suozhanbufenName2: "Your share of profits",
    suozhanbufenName3: "Partnership profits", suozhanbufen: "Your share of tax",
    biaosuozhanbufenName1: "Tax after reduction", biaosuozhanbufenName2: "Your share of profits",
    biaosuozhanbufenName3: "Total profits", biaosuozhanbufen: "Your share of tax",
    bl1: "Share of partnership 1", bl2: "Share of partnership 2", bl3: "Share of partnership 3",
    yingpingshui: "Rent received", jian: "Less 20% repairs and outgoings", yingpingshuijin: "Net assessable value",
    yingjiaoshui: "Property tax", zong: "Total tax payable"
};

function reportLabel(key) {
    if (LABELS[key]) {
        return LABELS[key];
    }
    var m = /^(duzi|hehuo)(\d)_(.*)$/.exec(key);
    if (m) {
        var owner = (m[1] == "duzi" ? "Sole proprietorship " : "Partnership ") + m[2];
        return owner + ": " + (LABELS[m[3]] || LABELS[m[3].replace("kjtitle", "kjtitle_")] || m[3]);
    }
    m = /^shou_(\d)$/.exec(key);
    if (m) {
        return "Profits up to HK$2,000,000 (" + m[1] + ")";
    }
    m = /^(.*?)(_s|_)?(\d+)$/.exec(key);
    if (m && LABELS[m[1]]) {
        // "_2" and "_s2" number the properties from 1 (s: partly owned); a bare digit numbers bands from 0
        return LABELS[m[1]] + " (" + (m[2] == "_s" ? "partly owned " : "") + (m[2] ? m[3] : Number(m[3]) + 1) + ")";
    }
    return key;
}

function escapeText(text) {
    return String(text).replace(/&/g, "&amp;").replace(/</g, "&lt;").replace(/>/g, "&gt;");
}

function renderReport(data, title) {
    var html = "<h1>" + escapeText(title) + "</h1>";
    var taxs = data.taxs || [];
    var year = data.year || (taxs.length > 0 ? taxs[0].nianfen : "");
    if (year) {
        html += "<h2>" + escapeText(year) + "</h2>";
    }
    if (data.tst) {
        html += "<p>" + escapeText(LABELS.tst) + ": " + escapeText(data.tst) + "</p>";
    }
    var notes = "";
    for (var i = 0; i < taxs.length; i++) {
        if (taxs.length > 1) {
            html += "<h3>" + (i == 0 ? "Total" : "This person") + "</h3>";
        }
        html += "<table>";
        for (var key in taxs[i]) {
            var value = taxs[i][key];
            if (key == "nianfen" || value === 0 || value === "") {
                continue;
            }
            if (key == "note") {
                notes += value;
                continue;
            }
            html += "<tr><td>" + escapeText(reportLabel(key)) + "</td><td class=\"v\">" + escapeText(value) + "</td></tr>";
        }
        html += "</table>";
    }
    if (notes) {
        html += "<h3>Notes</h3><ul>" + notes + "</ul>";
    }
    document.body.innerHTML = html;
}

// dataFile: the data file's name, in the page's folder.
function showReport(dataFile, title) {
    var request = new XMLHttpRequest();
    request.onreadystatechange = function () {
        if (request.readyState == 4) {
            if ((request.status == 200 || request.status == 0) && request.responseText) {
                renderReport(JSON.parse(request.responseText), title);
            } else {
                document.body.innerHTML = "<h1>" + escapeText(title) + "</h1><p>No data</p>";
            }
        }
    };
    request.open("GET", dataFile, true);
    request.send();
}
